package app.ui

import app.ui.snaplistener.EffectDataSource
import com.sylatec.magi.ui.MainActivity

/**
 * The effect browser as the source of the snapped items' data and views for SnapOnScrollListener.
 */
class MainDataSource(val activity: MainActivity) : EffectDataSource
