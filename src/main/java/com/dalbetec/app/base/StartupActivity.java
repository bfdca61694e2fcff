/*
 * Runs the app's home screen. Its main job is a numbered configuration sequence: it logs the user
 * into Applozic chat, starts push registration, then creates or joins the travel group channel. It
 * also writes location and status reports through GroupFirebaseRepository. runConfigStep saves
 * each step in AppPreferences before acting, so configureRole and resumeConfig can restart at the
 * saved step; steps advance from async task callbacks or delayed Handler posts, not by return
 * values. Location sends are gated by battery level, the persisted location-sent flag and the
 * in-memory isSendingLocation flag, which the battery receiver, startLocation and
 * sendMainLocation's callbacks read and reset. onCreate also routes a CONSTANT_INTENT extra to a
 * location fix, a check-in or another screen.
 */
package com.dalbetec.app.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import app.group.data.GroupFirebaseRepository;
import app.group.data.RetrofitRemoteApi;

import com.applozic.mobicomkit.Applozic;
import com.applozic.mobicomkit.ApplozicClient;
import com.applozic.mobicomkit.api.account.register.RegistrationResponse;
import com.applozic.mobicomkit.api.account.user.MobiComUserPreference;
import com.applozic.mobicomkit.api.account.user.PushNotificationTask;
import com.applozic.mobicomkit.api.account.user.User;
import com.applozic.mobicomkit.api.account.user.UserLoginTask;
import com.applozic.mobicomkit.api.conversation.Message;
import com.applozic.mobicomkit.api.people.ChannelInfo;
import com.applozic.mobicomkit.feed.ChannelFeedApiResponse;
import com.applozic.mobicomkit.listners.ApplozicUIListener;
import com.applozic.mobicomkit.uiwidgets.ApplozicSetting;
import com.applozic.mobicomkit.uiwidgets.async.AlChannelCreateAsyncTask;
import com.applozic.mobicomkit.uiwidgets.async.AlGroupInformationAsyncTask;
import com.applozic.mobicomkit.uiwidgets.async.ApplozicChannelAddMemberTask;
import com.applozic.mobicomkit.uiwidgets.conversation.activity.ConversationActivity;
import com.applozic.mobicommons.people.channel.Channel;
import com.google.firebase.firestore.DocumentSnapshot;
import com.dalbetec.e.R;
import com.dalbetec.e.feature.announce.AnnounceDialog;
import com.dalbetec.e.feature.consult.ConsultChooseActivity;
import com.dalbetec.e.feature.consult.ConsultPrivateActivity;
import com.dalbetec.e.feature.consult.ConsultPublicActivity;
import com.dalbetec.e.feature.content.ContentCategoryActivity;
import com.dalbetec.e.feature.content.ContentV2Activity;
import com.dalbetec.e.feature.daily.DailyActivity;
import com.dalbetec.e.feature.lead.PasscodeActivity;
import com.dalbetec.e.feature.lead.PortalActivity;
import com.dalbetec.e.feature.profile.ProfileActivity;
import com.dalbetec.e.feature.quiz.QuizActivity;
import com.dalbetec.e.feature.schedule.ScheduleActivity;
import com.dalbetec.e.feature.streaming.StreamingV4Activity;
import com.dalbetec.e.feature.welcome.TrialActivity;
import com.dalbetec.e.model.rest.manage.MemberList;
import com.dalbetec.e.network.firebase.FirebaseCallback;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import lib.app.core.base.util.StringUtil;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartupActivity extends BaseActivity {

    /**
     * Requested together by requestLocationPermission before a fix is taken.
     */
    private static final String[]
            locationPermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Shared by the failure paths of setConfigUser and setConfigLead, which call each other. It is
     * only incremented, so the limit of three counts across both methods and across every run in
     * this activity instance.
     */
    int retryCount = 0;
    /**
     * Stays 100 until batteryReceiver delivers a level, so sendUserData reports 100 before the
     * first broadcast arrives.
     */
    int batteryLevel = 100;
    /**
     * True from the moment a START_LOCATION save is issued until its callback runs. While it is
     * true, the receiver neither starts a new fix nor clears the sent flag, and
     * requestLocationPermission skips.
     */
    boolean isSendingLocation = false;

    /**
     * Looks up the chat group for the travel code, saves its key and name as the data channel,
     * then re-enters the lead or user path. It is reached from setConfigUser when no channel id is
     * stored yet, so on re-entry the user path finds an id and adds the member. A failed lookup
     * stops with a message and is not retried.
     */
    private void setConfigGroupInfo(String travelCode) {
        log("startConfig setConfig: onInitiated " + travelCode);
        AlGroupInformationAsyncTask.GroupMemberListener groupMemberListener = new AlGroupInformationAsyncTask.GroupMemberListener() {

            @Override
            public void onFailure(Channel channel, Exception e, Context context) {
                log("startConfig setConfig: onFailure ");
                // No step is advanced here, so the saved step stays 3 and a later resumeConfig
                // repeats it.
                setLoading(false);
                showMessage("Sorry, we are unable to check group chat!");
            }

            @Override
            public void onSuccess(Channel channel, Context context) {
                log("startConfig setConfig: onSuccess " + channel.toString());
                AppPreferences.saveChannel(channel.getKey().toString(), channel.getName());
                // Role two or nine creates the channel; every other role joins it.
                if (AppPreferences.isRoleTwoOrNine()) {
                    setConfigLead(travelCode);
                } else setConfigUser(travelCode);
            }
        };
        new AlGroupInformationAsyncTask(this, travelCode, groupMemberListener).execute();
    }

    /**
     * Adds this user to the stored channel and moves to step 4 on success. It needs a numeric
     * channel id: with none stored, it first fetches one through setConfigGroupInfo, which calls
     * back here.
     */
    private void setConfigUser(String travelCode) {
        log("startConfig setConfigUser: onInitiated " + travelCode);

        ApplozicChannelAddMemberTask.ChannelAddMemberListener channelAddMemberListener = new ApplozicChannelAddMemberTask.ChannelAddMemberListener() {
            @Override
            public void onSuccess(String response, Context context) {
                log("startConfig setConfigUser: onSuccess " + response);
                runConfigStep(4);
            }

            @Override
            public void onFailure(String response, Exception e, Context context) {
                log("startConfig setConfigUser: onFailure ");
                setLoading(false);
                // Trace for a non-lead user starting at 0: user fails (1) goes to lead; lead fails
                // (2) goes to user; user fails (3) goes to lead; lead fails (4) goes to user
                // because the role is not two or nine; user fails (5) shows the message.
                retryCount++;
                if (retryCount <= 3) setConfigLead(travelCode);
                else showMessage("Sorry, we are unable to open group chat!");
            }
        };

        if (AppPreferences.getDataChannelId().isEmpty()) {
            setConfigGroupInfo(travelCode);
        } else {
            // The stored id is the channel key saved earlier by saveChannel, parsed back to an int
            // for the add-member task.
            new ApplozicChannelAddMemberTask(getApplicationContext(),
                    Integer.parseInt(AppPreferences.getDataChannelId()),
                    AppPreferences.getUserId(), channelAddMemberListener)
                    .execute((Void) null);
        }
    }

    /**
     * Maps the profile role text to a number only to decide whether configuration runs. "jamaah",
     * "1", "2", "3", "ustaz" and "mutawwif" (matched lower-cased) all start at the saved step, or
     * at step 1 when none is saved; any other role only logs. The numbers are not used beyond this
     * switch.
     */
    private void configureRole(String role) {
        log("startConfiguration: for " + role);
        int roleNumber = -1;
        switch (role.toLowerCase()) {
            case "jamaah":
                roleNumber = 1;
                break;
            case "1":
                roleNumber = 0;
                break;
            case "2":
                roleNumber = 2;
                break;
            case "3":
                roleNumber = 4;
                break;
            case "ustaz":
                roleNumber = 3;
                break;
            case "mutawwif":
                roleNumber = 5;
                break;
        }
        switch (roleNumber) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Same resume rule as resumeConfig: a saved step of 0 or below restarts at 1.
                if (AppPreferences.getConfigStep() > 0) {
                    runConfigStep(AppPreferences.getConfigStep());
                } else runConfigStep(1);
                break;
            default:
                log("startConfiguration: No configuration found!");
                break;
        }
    }

    /**
     * Logs in to chat with the stored user id, name and optional email. On success it configures
     * the client, starts push registration and advances to step 3. On failure it only stops the
     * loader, so the saved step stays 2 and the next resume repeats the login.
     */
    private void setConfigGroup() {
        log("startConfig setConfigGroup: onInitiated");
        UserLoginTask.TaskListener taskListener = new UserLoginTask.TaskListener() {
            @Override
            public void onSuccess(RegistrationResponse registrationResponse, Context context) {
                log("startConfig setConfigGroup: onSuccess " + registrationResponse.getCurrentTimeStamp());
                setLoading(false);
                ApplozicClient.getInstance(context).setContextBasedChat(true).setHandleDial(true);
                Map<ApplozicSetting.RequestCode, String> activityCallbacks = new HashMap<>();
                // Registers the user name under the USER_LOOUT request code in ApplozicSetting's
                // activity callbacks.
                activityCallbacks.put(ApplozicSetting.RequestCode.USER_LOOUT, AppPreferences.getUserName());
                ApplozicSetting.getInstance(context).setActivityCallbacks(activityCallbacks);
                MobiComUserPreference.getInstance(context).setUserRoleType(registrationResponse.getRoleType());
                log("startConfig setConfigGroup: PushNotificationTask onInitiated");

                PushNotificationTask.TaskListener pushListener = new PushNotificationTask.TaskListener() {
                    @Override
                    public void onSuccess(RegistrationResponse registrationResponse) {
                        log("startConfig setConfigGroup: PushNotificationTask onSuccess");
                        // The announcement listener is registered here only after push
                        // registration succeeds. If push fails, onCreate still registers it on a
                        // later start, because the saved step is by then above 2.
                        registerAnnouncementListener(context);
                    }

                    @Override
                    public void onFailure(RegistrationResponse registrationResponse, Exception ex) {
                        log("startConfig setConfigGroup: PushNotificationTask onFailure");
                    }
                };

                new PushNotificationTask(Applozic.getInstance(context).getDeviceRegistrationId(),
                        pushListener, context)
                        .execute((Void) null);

                log("startConfig setConfigGroup: onFinished");
                // Runs right after the push task is started, so step 3 does not wait for or depend
                // on the push result.
                runConfigStep(3);
            }

            @Override
            public void onFailure(RegistrationResponse registrationResponse, Exception e) {
                log("startConfig setConfigGroup: onFailure " + registrationResponse.getMessage());
                log("startConfig setConfigGroup: onFailure " + registrationResponse.toString());
                setLoading(false);
            }
        };

        User user = new User();
        user.setUserId(AppPreferences.getUserId());
        user.setDisplayName(AppPreferences.getUserName());
        // Email is set only when one is stored; an empty string is left off the user.
        if (!AppPreferences.getUserEmail().isEmpty()) {
            user.setEmail(AppPreferences.getUserEmail());
        }
        user.setAuthenticationTypeId(User.AuthenticationType.APPLOZIC.getValue());
        log("startConfig setConfigGroup: onUserLoginTask " + AppPreferences.getUserId());
        new UserLoginTask(user, taskListener, this).execute((Void) null);
    }

    /**
     * Reads the "level" extra (0 if missing), saves it with setBatteryState and decides whether to
     * send a location. Example: at 80 a fix starts, and once it is saved the sent flag blocks
     * repeats at 80. At 79 the default branch clears the flag, so reaching 50 sends again.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            batteryLevel = intent.getIntExtra("level", 0);
            log("setMainLocation: batteryReceiver: " + batteryLevel + "%");
            setBatteryState(batteryLevel);
            log("setMainLocation: batteryReceiver isSendingLocation: " + isSendingLocation);
            // Location is only sent at these battery levels
            switch (batteryLevel) {
                case 80:
                case 50:
                case 40:
                case 30:
                case 25:
                case 20:
                case 15:
                case 10:
                case 5:
                    if (!isSendingLocation) {
                        log("setMainLocation: batteryReceiver: " + batteryLevel + " state");
                        startLocation(batteryLevel, "START_LOCATION");
                    }
                    break;
                default:
                    if (!isSendingLocation) {
                        log("setMainLocation: batteryReceiver: NOT sending state");
                        // Clearing here re-arms the next listed level. It is skipped while a send
                        // is in flight so that send's success can still mark the location sent.
                        AppPreferences.setLocationSent(false);
                    }
                    break;
            }
        }
    };

    /**
     * Creates a public channel named after the travel group, with the travel code as its client
     * group id and this user as its only group user, with group role 1. On success the channel is
     * saved and step 4 runs.
     */
    private void setConfigLead(String travelCode) {
        log("startConfig setConfigLead: onInitiated " + travelCode);
        AlChannelCreateAsyncTask.TaskListenerInterface taskListenerInterface = new AlChannelCreateAsyncTask.TaskListenerInterface() {
            @Override
            public void onSuccess(Channel channel, Context context) {
                log("startConfig setConfigLead: Lead onSuccess " + channel.toString());
                AppPreferences.saveChannel(channel.getKey().toString(), channel.getName());
                runConfigStep(4);
            }

            @Override
            public void onFailure(ChannelFeedApiResponse channelFeedApiResponse, Context context) {
                log("startConfig setConfigLead: Lead onFailure ");
                setLoading(false);
                retryCount++;
                // For roles other than two or nine, failure always falls back to setConfigUser
                // whatever the count. For role two or nine the fallback stops once the count
                // passes three.
                if ((retryCount <= 3) || !AppPreferences.isRoleTwoOrNine())
                    setConfigUser(travelCode);
                else
                    showMessage("Sorry, we are unable to create group chat!");
            }
        };

        List<String> members = new ArrayList<>();
        ChannelInfo channelInfo = new ChannelInfo(AppPreferences.getTravelGroupName(), members);
        channelInfo.setType(Channel.GroupType.PUBLIC.getValue());
        channelInfo.setImageUrl("");
        channelInfo.setClientGroupId(travelCode); //Uniquecode
        List<ChannelInfo.GroupUser> users = new ArrayList<>();
        users.add(channelInfo.new GroupUser()
                .setUserId(AppPreferences.getUserId())
                .setGroupRole(1));
        channelInfo.setUsers(users);

        new AlChannelCreateAsyncTask(getApplicationContext(), channelInfo, taskListenerInterface).execute();
    }

    /**
     * Listens for the chat user's incoming messages; called after the chat login at step 2 and
     * on each later start.
     */
    private void registerAnnouncementListener(Context context) {
        Applozic.getInstance(context).registerUIListener(new ApplozicUIListener() {
            @Override
            public void onMessageReceived(Message message) {
                showAnnouncement(message);
            }
        });
    }

    /**
     * A group channel message starting with "@" from a lead other than this user starts the alert,
     * as SettingActivity's test button does.
     */
    private void showAnnouncement(Message message) {
        log("setAnnouncement: onMessageReceived " + message);
        // The lead list is built as "," followed by each id, so split yields an empty first entry
        // alongside the ids. All four conditions must hold for the dialog to open.
        if (StringUtil.isEqual(String.valueOf(message.getGroupId()), AppPreferences.getDataChannelId())
                && message.getMessage() != null && message.getMessage().startsWith("@")
                && Arrays.asList(AppPreferences.getLeadId().split(",")).contains(message.getContactIds())
                && !StringUtil.isEqual(message.getContactIds(), AppPreferences.getUserId())) {
            // FLAG_ACTIVITY_NEW_TASK is required because the dialog is started from the
            // application context rather than from an activity.
            Intent intent = new Intent(getApplicationContext(), AnnounceDialog.class);
            intent.putExtra("ANNOUNCE_MESSAGE", message.getMessage());
            intent.putExtra("ANNOUNCE_TIME", String.valueOf(message.getCreatedAtTime()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Takes one fix with navigation accuracy and hands its coordinates, the given battery level
     * and the task name to sendMainLocation.
     */
    private void startLocation(int batteryLevel, String activeTask) {
        log("setMainLocation: startLocation " + batteryLevel);
        // A check-in is always answered; other sends stop once this battery cycle's location is
        // marked sent. Nothing is sent for role two or nine.
        if ((!AppPreferences.isLocationSent() || StringUtil.isEqual(activeTask, "START_CHECKING")) && !AppPreferences.isRoleTwoOrNine()) {
            log("setMainLocation: startLocation is processing");
            SmartLocation.LocationControl locationSync = SmartLocation.with(getApplicationContext()).location();
            // oneFix and the accuracy config are applied before start, so the request delivers a
            // single update.
            locationSync.oneFix();
            locationSync.config(io.nlopez.smartlocation.location.config.LocationParams.NAVIGATION);
            locationSync.start(location -> {
                log("setMainLocation: startLocation onLocationUpdated " + location.getLatitude() + " " + location.getLongitude());
                sendMainLocation(String.valueOf(location.getLatitude()),
                        String.valueOf(location.getLongitude()), String.valueOf(batteryLevel), activeTask);
            });
        } else
            log("setMainLocation: startLocation is NOT sending");
    }

    /**
     * Writes the user's status with lastAction and the current batteryLevel field, and does
     * nothing unless a profile and a unique code are stored. Both callbacks only log, so a failed
     * write is not retried.
     */
    public void sendUserData(String lastAction) {
        if ((AppPreferences.getProfileMessage() != null) && (!AppPreferences.getUniqueCode().isEmpty())) {

            log("sendUserData | onInitiated");
            log("sendUserData | Last Action " + lastAction);
            log("sendUserData | Battery Level " + batteryLevel);

            FirebaseCallback firebaseCallback = new FirebaseCallback() {
                @Override
                public void onSuccess(DocumentSnapshot dataSnapshot) {
                    log("sendUserData | onSuccess " + lastAction);
                }

                @Override
                public void onFailure(Exception e) {
                    log("sendUserData | onFailure");
                }
            };
            new GroupFirebaseRepository().saveUserStatus(AppPreferences.getUserId(), AppPreferences.getUserName(),
                    AppPreferences.getUniqueCode(), lastAction, batteryLevel,
                    AppPreferences.isRoleTwoOrNine(), AppPreferences.isRoleThree(), firebaseCallback);
        }
    }

    /**
     * Fetches the group's managed members using the user token, stores the raw response, then
     * rebuilds the lead id list from members whose role is "2" or "3", appending each device id
     * after a comma. Example: roles 2, 1 and 3 with device ids d1, d2 and d3 give ",d1,d3". When
     * the parsed list is null or empty, the previous lead ids are kept.
     */
    public void loadManageMemberList() {
        log("startConfig getManageMemberList: onInitiated");
        if (AppPreferences.getProfileMessage() != null) {
            log("startConfig getManageMemberList: getIdGroup " + AppPreferences.getProfileMessage().getIdGroup());
            new RetrofitRemoteApi().getManaged(String.valueOf(AppPreferences.getProfileMessage().getIdGroup()), AppPreferences.getUserToken(), new RetrofitServerCallback() {
                @Override
                public void onSuccess(String message) {
                    log("startConfig getManageMemberList: onSuccess " + message);
                    AppPreferences.setManageMemberListResponse(message);
                    if ((AppPreferences.getManageMemberList() != null) && (AppPreferences.getManageMemberList().size() > 0)) {
                        AppPreferences.setLeadId("");
                        // Iterates a copy taken once, rather than re-reading the list from
                        // preferences on each pass.
                        List<MemberList.Message> memberList = new ArrayList<>(AppPreferences.getManageMemberList());
                        for (int i = 0; i < memberList.size(); i++) {
                            log("startConfig getManageMemberList: member " + i + " " + memberList.get(i).getName());
                            if (StringUtil.isEqual(memberList.get(i).getRole(), "2") || StringUtil.isEqual(memberList.get(i).getRole(), "3")) {
                                AppPreferences.setLeadId(AppPreferences.getLeadId() + "," + memberList.get(i).getDeviceId());
                                log("startConfig getManageMemberList: Role " + memberList.get(i).getRole() + " " + memberList.get(i).getName() + " added!");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    log("startConfig getManageMemberList: onFailure " + throwable.getLocalizedMessage());
                }

                @Override
                public void onFailed(String message) {
                    log("startConfig getManageMemberList: onFailed " + message);
                }
            });
        }
    }

    /**
     * Step 1: reports "NEW ONLINE", then moves to step 2 two seconds later on this thread's
     * Handler.
     */
    private void startNewOnline() {
        sendUserData("NEW ONLINE");
        Handler handler = new Handler();
        handler.postDelayed(() -> runConfigStep(2), 2000);
    }

    /**
     * Removes the exit animation for every finish of this screen.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Asks only when no location has been sent this cycle, none is in flight and the stored
     * battery level is below 100. Once permission is granted, a START_LOCATION fix runs with that
     * level. At a full 100 nothing is sent from here.
     */
    private void requestLocationPermission() {
        log("setMainLocation: onInitiated");
        if (!AppPreferences.isLocationSent() && !isSendingLocation && (getBatteryState() < 100)) {
            log("setMainLocation: request Permission");
            io.github.fentonmartin.aappz.permission.PermissionHelper.request(this, locationPermissions, new io.github.fentonmartin.aappz.permission.PermissionCallback() {
                @Override
                public void onGranted() {
                    log("setMainLocation: has Permission");
                    startLocation(getBatteryState(), "START_LOCATION");
                }
            });
        } else {
            log("setMainLocation: mainLocation is NOT sending");
            log("setMainLocation: isSendingLocation   " + isSendingLocation);
            log("setMainLocation: isLocationSent " + AppPreferences.isLocationSent());
            log("setMainLocation: getDataStateBattery " + getBatteryState());
        }
    }

    /**
     * The step is saved and the loader cleared before the guard, so a missing profile or unique
     * code still records the step but runs nothing. Steps 1 and 4 advance by delayed posts, steps
     * 2 and 3 advance from task callbacks, and any step of 5 or above ends in
     * loadManageMemberList.
     */
    public void runConfigStep(int step) {
        log("startConfigDialog: " + step);
        setLoading(false);
        AppPreferences.setConfigStep(step);
        if ((AppPreferences.getProfileMessage() != null) && (!AppPreferences.getUniqueCode().isEmpty())) {
            switch (step) {
                case 1:
                    showLoading("[1] Starting configuration..");
                    startNewOnline();
                    break;
                case 2:
                    showLoading("[2] Processing configuration..");
                    setConfigGroup();
                    break;
                case 3:
                    if (AppPreferences.isRoleTwoOrNine()) {
                        showLoading("[3] Creating group travel..");
                        setConfigLead(AppPreferences.getUniqueCode());
                    } else {
                        showLoading("[3] Joining group travel..");
                        setConfigUser(AppPreferences.getUniqueCode());
                    }
                    break;
                case 4:
                    showLoading("[4] Finishing configuration..");
                    // Waits two seconds, then step 5 saves 5, so later resumes go straight to
                    // loading the member list.
                    new Handler().postDelayed(() -> runConfigStep(5), 2000);
                    break;
                default:
                    log("startConfig: onChecked");
                    log("startConfig: onChecked getChannelId " + AppPreferences.getDataChannelId());
                    log("startConfig: onChecked getChannel " + AppPreferences.getDataChannel());
                    log("startConfig: onChecked getTravelCode " + AppPreferences.getUniqueCode());
                    log("startConfig: onChecked getType " + AppPreferences.getProfileMessage().getType());
                    log("startConfig: onChecked getRole " + AppPreferences.getProfileMessage().getRole());
                    loadManageMemberList();
                    break;
            }
        }
    }

    /**
     * Restarts configuration at the saved step, or at 1 when the saved step is 0 or below.
     */
    public void resumeConfig() {
        if (AppPreferences.getConfigStep() > 0) {
            runConfigStep(AppPreferences.getConfigStep());
        } else runConfigStep(1);
    }

    /**
     * Opens the saved channel in the chat screen. Without a saved channel id it shows an error and
     * restarts configuration from step 1.
     */
    public void openGroupChat() {
        if (!AppPreferences.getDataChannelId().isEmpty()) {
            try {
                Intent intent = new Intent(this, ConversationActivity.class);
                intent.putExtra("groupId", Integer.parseInt(AppPreferences.getDataChannelId()));
                intent.putExtra("groupName", AppPreferences.getDataChannel());
                intent.putExtra("takeOrder", true);
                startActivity(intent);
            } catch (NullPointerException ignored) {
                showMessage("Sorry, we are unable to open group chat!");
            }
        } else {
            showMessage("Sorry, we are unable to open group chat!");
            runConfigStep(1);
        }
    }

    /**
     * Starts configuration only when a profile exists and a unique code is stored, passing the
     * profile role to configureRole. Without a unique code it only logs.
     */
    public void startConfiguration() {
        log("startConfiguration: onInitiated");
        if (AppPreferences.getProfileMessage() != null) {
            log("startConfiguration: getProfile " + AppPreferences.getProfileResponse());
            if (AppPreferences.getUniqueCode().isEmpty()) {
                log("startConfiguration: getUniquecode UNAVAILABLE");
            } else {
                log("startConfiguration: getUniquecode " + AppPreferences.getUniqueCode());
                configureRole(AppPreferences.getProfileMessage().getRole());
            }
        }
    }

    /**
     * Every launch from this screen runs without a transition animation.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and those below it in the same task.
        showConfirmDialog("Anda yakin ingin keluar dari aplikasi?",
                "Keluar",
                v -> finishAffinity());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        checkInternet();
        // Chat setup, location and intent routing all need a unique code. Without one, only the
        // menu setup, content log and trial check below run.
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            Applozic.init(this, getString(R.string.applozic_key));
            // A saved step above 2 means the chat login at step 2 succeeded earlier, so the
            // listener can be registered straight away.
            if (AppPreferences.getConfigStep() > 2) registerAnnouncementListener(this);
            requestLocationPermission();
            // Each known CONSTANT_INTENT value triggers exactly one action; an unknown value does
            // nothing.
            if (getIntent().getStringExtra("CONSTANT_INTENT") != null) {
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_LOCATION")) {
                    startLocation(getBatteryState(), "START_LOCATION");
                } else
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_CHECKING")) {
                    startLocation(getBatteryState(), "START_CHECKING");
                } else
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_PASSCODE")) {
                    openActivity(PasscodeActivity.class);
                } else
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_STREAMING")) {
                    openActivity(StreamingV4Activity.class, "START_STREAMING");
                } else
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_GUIDE")) {
                    openActivity(ContentV2Activity.class, "START_GUIDE");
                } else
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_ANNOUNCE")) {
                    // START_ANNOUNCE reports ONLINE and opens the group chat; START_END reports
                    // ONLINE and closes this screen.
                    sendUserData("ONLINE");
                    openGroupChat();
                } else
                if (StringUtil.isEqual(getIntent().getStringExtra("CONSTANT_INTENT"), "START_END")) {
                    sendUserData("ONLINE");
                    finish();
                }
            }
        }
        // Runs two seconds later on the main thread, whether or not a unique code exists.
        new Handler().postDelayed(this::setupMenu, 2000);
        sendContentLog("ACTION", "APP_MENU");
        // When the trial has expired, TrialActivity replaces this screen and this one finishes.
        // Its own Handler, so no other screen's cancel drops it.
        if (isTrialExpired())
            new Handler().postDelayed(() -> {
                replaceActivity(TrialActivity.class);
                finish();
            }, 1200);
    }

    /**
     * Each menu id checks the connection, opens its screen and finishes this one; an unknown id
     * does nothing. For role two or nine the consult item opens the chat list directly instead of
     * the consult chooser. Both schedule tabs open the same ScheduleActivity.
     */
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.menu_nav_guide:
                checkInternet();
                openActivity(ContentCategoryActivity.class);
                finish();
                break;
            case R.id.menu_nav_consult:
                checkInternet();
                if (AppPreferences.isRoleTwoOrNine()) openActivity(ConversationActivity.class);
                else openActivity(ConsultChooseActivity.class);
                finish();
                break;
            case R.id.menu_nav_profile:
                checkInternet();
                openActivity(ProfileActivity.class);
                finish();
                break;
            case R.id.menu_nav_daily:
                checkInternet();
                openActivity(DailyActivity.class);
                finish();
                break;
            case R.id.menu_nav_portal:
                checkInternet();
                openActivity(PortalActivity.class);
                finish();
                break;
            case R.id.menu_nav_schedule:
                checkInternet();
                openActivity(ScheduleActivity.class);
                finish();
                break;

            case R.id.menu_tab_materi_materi:
                checkInternet();
                openActivity(ContentCategoryActivity.class);
                finish();
                break;
            case R.id.menu_tab_materi_evaluate:
                checkInternet();
                openActivity(QuizActivity.class);
                finish();
                break;

            case R.id.menu_tab_consult_public:
                checkInternet();
                openActivity(ConsultPublicActivity.class);
                finish();
                break;
            case R.id.menu_tab_consult_private:
                checkInternet();
                openActivity(ConsultPrivateActivity.class);
                finish();
                break;

            case R.id.menu_tab_schedule_public:
                checkInternet();
                openActivity(ScheduleActivity.class);
                finish();
                break;
            case R.id.menu_tab_schedule_private:
                checkInternet();
                openActivity(ScheduleActivity.class);
                finish();
                break;
        }
    }

    /**
     * Only logs, and only when a unique code is stored.
     */
    public void setupMenu() {
        if (!AppPreferences.getUniqueCode().isEmpty()) {
            log("startConfig: setMenuNow onInitiated");
            log("startConfig: setMenuNow");
        }
    }

    /**
     * Writes the fix as a location entry for START_LOCATION and as a check-in entry for any other
     * command, and needs a profile and a unique code. Only a successful location write marks the
     * location sent; a failure clears the flag, so the next listed battery level retries. Check-in
     * writes leave the sent flag untouched.
     */
    private void sendMainLocation(String latitude, String longitude, String batteryLevel, String command) {
        log("setMainLocation: startLocation sendMainLocation " + latitude + " " + longitude);
        if (AppPreferences.getProfileMessage() != null) {
            log("setMainLocation: startLocation sendLocation");
            if (!AppPreferences.getUniqueCode().isEmpty()) {
                GroupFirebaseRepository firebaseRepository = new GroupFirebaseRepository();
                FirebaseCallback firebaseCallback;
                if (command.equals("START_LOCATION")) {
                    firebaseCallback = new FirebaseCallback() {
                        @Override
                        public void onSuccess(DocumentSnapshot dataSnapshot) {
                            log("setMainLocation: startLocation onSuccess");
                            log("setMainLocation: startLocation isSendingLocation is set FALSE");
                            AppPreferences.setLocationSent(true);
                            isSendingLocation = false;
                        }

                        @Override
                        public void onFailure(Exception e) {
                            log("setMainLocation: startLocation onFailure " + e.getMessage());
                            log("setMainLocation: startLocation isSendingLocation is set FALSE");
                            AppPreferences.setLocationSent(false);
                            isSendingLocation = false;
                        }
                    };
                    // The unique code is passed twice, as the third and fifth arguments;
                    // coordinates and battery level are passed as strings.
                    firebaseRepository.saveLocation(AppPreferences.getUserId(), AppPreferences.getUserName(),
                            AppPreferences.getUniqueCode(), "",
                            String.valueOf(AppPreferences.getUniqueCode()),
                            "", latitude, longitude,
                            batteryLevel, firebaseCallback);
                    log("setMainLocation: startLocation is sending Location");
                    // Set after the save call is issued; both callbacks reset it.
                    isSendingLocation = true;
                } else if (!command.equals("START_LOCATION")) {
                    firebaseCallback = new FirebaseCallback() {
                        @Override
                        public void onSuccess(DocumentSnapshot dataSnapshot) {
                            log("setMainLocation: startLocation onSuccess");
                            isSendingLocation = false;
                        }

                        @Override
                        public void onFailure(Exception e) {
                            log("setMainLocation: startLocation onFailure " + e.getMessage());
                            isSendingLocation = false;
                        }
                    };
                    // The stored check message, with every "@checking " removed, is sent as the
                    // check-in text.
                    firebaseRepository.saveCheckingEntry(AppPreferences.getUserId(), AppPreferences.getUserName(),
                            AppPreferences.getUniqueCode(), "",
                            String.valueOf(AppPreferences.getUniqueCode()),
                            "", latitude, longitude,
                            batteryLevel, AppPreferences.getMessageCheck().replaceAll("@checking ", ""), firebaseCallback);
                    log("setMainLocation: startChecking Insyaaallah set logic dulu");
                }
            } else
                log("setMainLocation: startLocation is NOT sending Location");
        }
    }
}
