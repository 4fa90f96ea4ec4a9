package com.syvavel.dzzq

import com.syvavel.dzzq.utils.ChineseUtils

fun lambdaFunc(func: (Int) -> String) {
}


/**
 * 0..100 is inclusive, so 101 characters print. Both prints then show the same thread, since AA.s
 * is fixed once.
 */
fun main() {
    for (i in 0..100) {
        val language: Char = ChineseUtils.getRandomChar();
        println(language);
    }

    AA().print()
    Thread {
        AA().print()
    }.start()
}

/**
 * Entry point taking arguments; it ignores them and runs main().
 */
fun main(ss:Array<String>){
    main()
}
