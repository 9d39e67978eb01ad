/*
 * Receives a user's profile details and a new cover image path, with follow callbacks inherited.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.tieniu.bean.UserDetails;

public interface UserDetailsView extends FollowUserView {
	public void setUserDetails(UserDetails data);
	public void updateUserCoverSuccess(String path, String message);
}
