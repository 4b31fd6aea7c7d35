package app.ui.snaplistener

/**
 * 数据回调源
 *
 */
interface EffectDataSource
