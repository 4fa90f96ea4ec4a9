package com.syvavel.dzzq

import com.syvavel.dzzq.utils.ChineseUtils

fun lambdaFunc(func: (Int) -> String) {
}


/**
 * 0..100 is inclusive, so 101 characters print. Both prints then show the same thread, since
 * ThreadPrinter.firstThread is fixed once.
 */
fun main() {
    for (i in 0..100) {
        val randomChar: Char = ChineseUtils.getRandomChar();
        println(randomChar);
    }

    ThreadPrinter().print()
    Thread {
        ThreadPrinter().print()
    }.start()
}

/**
 * Entry point taking arguments; it ignores them and runs main().
 */
fun main(args:Array<String>){
    main()
}
