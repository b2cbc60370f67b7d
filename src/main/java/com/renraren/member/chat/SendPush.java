/*
 * Declares sendPush, a public no-argument method with an empty body.
 */
package com.renraren.member.chat;

public class SendPush {
    public void sendPush(){

    }
}
