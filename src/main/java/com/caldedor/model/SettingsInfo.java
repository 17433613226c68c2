package com.caldedor.model;

/**
 * The signed-in user's profile summary kept in AppState.settings.
 */
public final class SettingsInfo {

	public String avatarUrl;

	public String level;

	public String city;

	public int goldAmount;

	public int caldedorGoldAmount;

	public int withdrawAmount;

	public int canCash;

	public int unreadMessageCount;

	public String nickname;

	public int openPhone;

	public int canWithdraw;

	public int circleState;

	public int unreadCircleFlag;

	public String circleHintText;

	public int vipFlag;

	public int certifiedFlag;

	public int charityLevel;

	public int hasAlert;
}
