package com.fennenex.tools

/**
 * Data holder to pass immutable data from one view to another by key
 */
object DataHolder {

    /** Constants for Keys */
    const val KEY_RETOS_RESULTADO = "key_retos_resultado"

    /** Map to hold the data */
    private val dataMap = mutableMapOf<String, String>()

    /**
     * Method to set data to the holder
     * @param {String} key - the key of the data
     * @param {String} data - the data to be set
     */
    fun setData(key: String, data: String) {
        // An unread value under the same key is replaced, not queued.
        dataMap[key] = data
    }

    /**
     * Method to get data from the holder; the entry is removed once read
     * @param {String} key - the key of the data
     */
    fun getData(key: String): String? {
        // Reading consumes the entry, so a second getData for the same key returns null until
        // setData runs again.
        val data = dataMap[key]
        dataMap.remove(key)
        return data
    }

    /**
     * Method to clear data from the holder
     * @param {String} key - the key of the data
     */
    fun clearData(key: String) {
        dataMap.remove(key)
    }

    /**
     * Method to clear all data from the holder
     */
    fun clearAllData() {
        dataMap.clear()
    }
}
