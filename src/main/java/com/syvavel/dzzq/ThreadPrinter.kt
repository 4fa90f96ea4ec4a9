package com.syvavel.dzzq

class AA {
   companion object{
       /**
        * Set once, on the thread that first initialises AA. Every later print shows that thread,
        * whichever thread calls.
        */
       var s: Thread = Thread.currentThread()
   }
    fun print() {
        System.out.print(s)
    }
}
