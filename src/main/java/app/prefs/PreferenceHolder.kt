package app.prefs

/**
 * 本地存储App中的属性(Preference) 的属性代理所需的接口
 */
interface PreferenceHolder
