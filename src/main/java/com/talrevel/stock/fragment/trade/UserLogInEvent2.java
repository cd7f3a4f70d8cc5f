package com.talrevel.stock.fragment.trade;

/** Posted on EventBus when the user has logged in, so open screens reload their user data. */
public class UserLogInEvent2 {
}
