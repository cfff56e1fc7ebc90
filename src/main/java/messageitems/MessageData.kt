package messageitems

import com.selvelor.mobile.android.fipriv.messages.domain.MessageDTO

/** A message row's message; notice: the thread is the bank's notice, not a conversation. */
data class MessageData(val message: MessageDTO, val notice: Boolean)
