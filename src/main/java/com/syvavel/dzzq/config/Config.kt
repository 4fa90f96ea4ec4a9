/*
 * Holds app-wide mutable state (a shown flag and a goods list) and constant keys: a preference
 * key, ad placement ids and the success code 200.
 */
package com.syvavel.dzzq.config

object Config {
    var isPresentShowed = false
    /**
     * Shared and mutable, so every holder of this list sees the same changes.
     */
    var tbkList: MutableList<TbkGoods> = ArrayList()

    class TbkGoods(var goods_url: String)

    object SHAREDATA {
        const val SHOW_YHXZ = "show_yhxz"
    }

    /** Ad placement ids. */
    object TTA {
        const val APP_ID = "dzzq_app"
        const val TASK_GUIDE1 = "task_guide1"
        const val TASK_GUIDE2 = "task_guide2"
        const val TASK_VEDIO = "task_vedio"
        const val FULL_AD = "full_ad"
    }

    object RESP {
        val OK = 200
    }
}
