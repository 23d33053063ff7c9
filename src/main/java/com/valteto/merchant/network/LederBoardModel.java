/*
 * Leaderboard reply: an error flag starting true, a message, LeaderBoardModel entries and an
 * updated-till string.
 */
package com.valteto.merchant.network;

import com.valteto.merchant.models.LeaderBoardModel;

import java.util.ArrayList;
import java.util.List;

public class LederBoardModel{
	public boolean error = true;
	public String msg = "";
	public List<LeaderBoardModel> response = new ArrayList<>();
	public String updated_till_date ="";
}
