/*
 * Plain event classes. Some carry one value: a count difference, a reward, a message or a show
 * flag.
 */
package com.syvavel.dzzq.event

class AddNoteEvent(val diff: Int)

class ShowStepEvent

class GetRedPacketEvent(val reward: Int)

class LoginEvent

class MainCategoryToastEvent(val msg: String)

class RefreshUserEvent

class ShowRedPacketEvent(val bShow: Boolean)
