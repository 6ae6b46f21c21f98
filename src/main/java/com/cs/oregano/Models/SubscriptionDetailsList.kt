package com.cs.oregano.Models

class SubscriptionDetailsList
