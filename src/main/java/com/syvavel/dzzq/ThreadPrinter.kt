package com.syvavel.dzzq

class ThreadPrinter {
   companion object{
       /**
        * Set once, on the thread that first initialises ThreadPrinter. Every later print shows that
        * thread, whichever thread calls.
        */
       var firstThread: Thread = Thread.currentThread()
   }
    fun print() {
        System.out.print(firstThread)
    }
}
