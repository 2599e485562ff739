/*
 * Serializable pair of a reward string and a vote id string, both read through getters only.
 */
package com.evnomex.hormones.model;

import java.io.Serializable;

public class VoteReward implements Serializable {

	private static final long serialVersionUID = 1L;
	private String reward;
	private String voteId;
	public String getReward() {
		return reward;
	}
	public String getVoteId(){
		return voteId;
	}
	
}
