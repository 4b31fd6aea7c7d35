package com.sylatec.magi.listeners

// No config from the server: this install stays in the control group, every A/B flag off
object ABTestOnFailure : () -> Unit {
    override fun invoke() {
        assignABTestFlags { false }
    }
}
