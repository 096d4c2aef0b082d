package com.zenrotra.xxy.ui.login.model;

/**
 * One relation a user can choose when relating a friend.
 */
public class RelatedFriend {
    private String name;

    public String getName() {
        return name;
    }

    /**
     * ArrayAdapter shows an item through toString.
     */
    @Override
    public String toString() {
        return name;
    }
}
