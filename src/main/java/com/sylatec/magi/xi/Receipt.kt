package com.sylatec.magi.xi

/** A purchase's receipt as the receipt API takes it: Play's purchase JSON and its signature. */
data class Receipt(val originalJson: String, val signature: String)
