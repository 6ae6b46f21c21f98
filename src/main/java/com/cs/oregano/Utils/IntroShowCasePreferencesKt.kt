package com.cs.oregano.Utils
