/*
 * Removes the signed-in Applozic user from a numeric chat channel, taking the user id from
 * MobiComUserPreference. leaveGroup checks its inputs, then starts ApplozicChannelLeaveMember with
 * a listener whose success and failure handlers only write to the log under the tag
 * ApplozicPresenter. Nothing is reported back to the caller.
 */
package app.group.data;

import android.content.Context;
import android.util.Log;

import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.uiwidgets.async.ApplozicChannelLeaveMember;

public class GroupLeavePresenter implements GroupPresenter {

    private void log(final String item) {
        Log.i("ApplozicPresenter", item);
    }

    public String getUserId(Context context) {
        return MobiComUserPreference.getInstance(context).getUserId();
    }

    public void leaveGroup(final Context context, String groupId) {
        ApplozicChannelLeaveMember.ChannelLeaveMemberListener channelLeaveMemberListener =
                new ApplozicChannelLeaveMember.ChannelLeaveMemberListener() {
                    @Override
                    public void onSuccess(String response, Context context) {
                        log("groupLeave: onSuccess " + response);
                    }

                    @Override
                    public void onFailure(String response, Exception e, Context context) {
                        log("groupLeave: onFailure " + response);
                    }
                };
        try {
            // groupId must be non-empty numeric text, because it is parsed with Integer.parseInt.
            // A null groupId or a null user id throws NullPointerException here, and the catch
            // below turns that into a log line.
            if (!groupId.isEmpty() && !getUserId(context).isEmpty()) {
                log("groupLeave: ApplozicChannelLeaveMember " + groupId + " | " + getUserId(context));
                new ApplozicChannelLeaveMember(
                        context,
                        Integer.parseInt(groupId),
                        getUserId(context),
                        channelLeaveMemberListener
                ).execute((Void) null);
            } else {
                log("groupLeave: ApplozicChannelLeaveMember is null ");
            }
        } catch (NullPointerException e) {
            log("groupLeave: ApplozicChannelLeaveMember is " + e.getLocalizedMessage());
        }
    }
}
