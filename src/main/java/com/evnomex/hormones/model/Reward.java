/*
 * Holds a single reward value as a string, exposed only through its getter.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class Reward implements Serializable {

    private static final long serialVersionUID = 1L;
    private String reward;

    public String getReward() {
        return reward;
    }

}
