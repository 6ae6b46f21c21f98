package com.cs.oregano.Models

class ChangePasswordList
