/*
 * Hands ViewModelProvider an EffectListViewModel whatever class it asks for.
 */
package com.sylatec.magi.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.EffectListViewModel

/**
 * Creates the app's view models (EffectListViewModel).
 */
object ViewModelFactory : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: every request gets a new EffectListViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = EffectListViewModel() as T
}
