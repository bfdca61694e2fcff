/*
 * Shows the group's stored access code and lets the user toast it, share it, watch a tutorial
 * video or leave. onCreate inflates the layout, shows a one-time tutorial prompt and, for login
 * state "9", a trial menu entry, then calls showPasscode, which closes the screen when no code is
 * stored. Sharing goes to WhatsApp with bold and italic markup when that app is installed.
 * Otherwise the same message is built as plain text and handed to the base activity's generic
 * share. The toast and both share texts all use the code captured in the passcode field.
 */
package com.dalbetec.e.feature.lead;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.feature.welcome.ContactActivity;

import lib.app.core.base.util.StringUtil;

public class PasscodeActivity extends BaseActivity {

    /**
     * Read once, when the activity instance is constructed, so a code stored later is not seen
     * until the screen is opened again.
     */
    String passcode = AppPreferences.getUserAccess();
    TextView passcodeText;


    /**
     * Needs passcodeText to be found first; onCreate looks it up before calling this. An empty
     * code ends the activity instead of showing a blank value.
     */
    private void showPasscode() {
        if (!passcode.isEmpty()) {
            log("loadStream: getAccess " + passcode);
            passcodeText.setText(passcode);
        } else {
            finish();
        }
    }

    public void didTapButton(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.passcode_action:
                showToast("Kode akses anda adalah " + passcode + "!");
                break;
            case R.id.passcode_action_button:
                sharePasscode();
                break;
            case R.id.passcode_action_secondary_button:
                finish();
                break;
            case R.id.passcode_view_tutorial:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=JEjryRFM0uk")));
                break;
        }
    }

    public void sharePasscode() {
        PackageManager packageManager = getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The markup variant comes first because WhatsApp renders *bold* and _italic_.
        String message = buildShareText(false);
        try {
            // Throws when WhatsApp is not installed
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            // setPackage limits the chooser to WhatsApp, so other apps are not offered on this
            // path.
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(shareIntent, "Bagikan Kode Akses Safar-e"));
        } catch (PackageManager.NameNotFoundException e) {
            // Without WhatsApp the text is shared without its markup
            String title="Bagikan Kode Akses Safar-e";
            // Rebuilt without markup so other apps don't show stray asterisks and underscores.
            message = buildShareText(true);
            shareText(title, message);
        }
    }

    // Plain text when plainText is true, WhatsApp markup otherwise
    private String buildShareText(final boolean plainText) {
        // Stays empty when no profile message is stored, so the share then carries an empty text.
        String shareText = "";
        // The profile message is fetched again for each field it supplies instead of being kept in
        // a local.
        if(AppPreferences.getProfileMessage()!=null) {
            if (plainText) {
                shareText = "[Safar-e] https://youtu.be/Jy6gwseKXKE\n\nAssalamu'alaikum wa rahmatullahi wa barakatuh," +
                        "\nBapak/Ibu jamaah umroh travel yang dirahmati Allah SWT." +
                        "\nDalam perjalanan umroh saat ini, InsyaAllah kita akan menggunakan aplikasi Safar-e yang akan membantu kita saling berkomunikasi, membantu bimbingan dari ustaz dan tour leader selama di tanah suci." +
                        "\n\nTRAVEL: " + AppPreferences.getProfileMessage().getNameTravel() +
                        "\nGROUP: " + AppPreferences.getProfileMessage().getNameGroup() +
                        "\nKODE AKSES: " + passcode +
                        "\n\nFungsi utama Safar-e:" +
                        "\n- Bimbingan doa manasik umroh" +
                        "\n- Streaming suara pembimbing ibadah saat tawaf dan sai" +
                        "\n- Alarm Pengumuman" +
                        "\n- Pencari lokasi" +
                        "\n- Berbagi internet via hotspot" +
                        "\n- Group dan personal chat" +
                        "\n\nUntuk itu kami harapkan agar dapat mempersiapkan hal-hal berikut:" +
                        "\n1. HP android keluaran 2015 atau lebih baru" +
                        "\n2. Paket roaming internet" +
                        "\n3. Earphone" +
                        "\n4. Powerbank" +
                        "\n\nTata cara install Safar-e:" +
                        "\n1. Download versi terbaru pada link berikut" +
                        "\nhttps://play.google.com/store/apps/details?id=com.dalbetec.e" +
                        "\n2. Buka aplikasi Safar-e" +
                        "\n3. Pilih \"MASUK SEBAGAI JAMAAH\"" +
                        "\n4. Pilih atau masukkan akun Google" +
                        "\n5. Masukkan nama lengkap dan pilih \"LANJUT\"" +
                        "\n6. Masukkan nomor telepon dan pilih \"LANJUT\"" +
                        "\n7. Masukkan kode akses \"" + passcode + "\" dan pilih \"LANJUT\"" +
                        "\n8. Pilih \"ALLOW\" atau \"IZINKAN\" permissions sampai selesai" +
                        "\n9. Pastikan travel dan group benar dan pilih \"LANJUT\"";
            } else {
                // Same lines and order as the plain branch, only wrapped in markup, so any wording
                // change has to be made in both branches.
                shareText = "*[Safar-e]* https://youtu.be/Jy6gwseKXKE\n\n_Assalamu'alaikum wa rahmatullahi wa barakatuh,_" +
                        "\nBapak/Ibu jamaah umroh travel yang dirahmati Allah SWT." +
                        "\nDalam perjalanan umroh saat ini, _InsyaAllah_ kita akan menggunakan aplikasi *Safar-e* yang akan membantu kita saling berkomunikasi, membantu bimbingan dari ustaz dan tour leader selama di tanah suci." +
                        "\n\n*TRAVEL: " + AppPreferences.getProfileMessage().getNameTravel() + "*" +
                        "\n*GROUP: " + AppPreferences.getProfileMessage().getNameGroup() + "*" +
                        "\n*KODE AKSES: " + passcode + "*" +
                        "\n\nFungsi utama Safar-e:" +
                        "\n- Bimbingan doa manasik umroh" +
                        "\n- Streaming suara pembimbing ibadah saat tawaf dan sai" +
                        "\n- Alarm Pengumuman" +
                        "\n- Pencari lokasi" +
                        "\n- Berbagi internet via hotspot" +
                        "\n- Group dan personal chat" +
                        "\n\nUntuk itu kami harapkan agar dapat mempersiapkan hal-hal berikut:" +
                        "\n1. HP android keluaran 2015 atau lebih baru" +
                        "\n2. Paket roaming internet" +
                        "\n3. Earphone" +
                        "\n4. Powerbank" +
                        "\n\nTata cara install Safar-e:" +
                        "\n1. Download versi terbaru pada link berikut" +
                        "\nhttps://play.google.com/store/apps/details?id=com.dalbetec.e" +
                        "\n2. Buka aplikasi Safar-e" +
                        "\n3. Pilih \"MASUK SEBAGAI JAMAAH\"" +
                        "\n4. Pilih atau masukkan akun Google" +
                        "\n5. Masukkan nama lengkap dan pilih \"LANJUT\"" +
                        "\n6. Masukkan nomor telepon dan pilih \"LANJUT\"" +
                        "\n7. Masukkan kode akses \"" + passcode + "\" dan pilih \"LANJUT\"" +
                        "\n8. Pilih \"ALLOW\" atau \"IZINKAN\" permissions sampai selesai" +
                        "\n9. Pastikan travel dan group benar dan pilih \"LANJUT\"";
            }
        }
        return shareText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        setupView();
        // The flag is cleared before the dialog is shown, so the prompt appears only once, even
        // when it is closed without opening the video.
        if (AppPreferences.isPasscodeTutorialPending()) {
            AppPreferences.setPasscodeTutorialPending(false);
            showConfirmDialog(getString(R.string.passcode_activity_dialog_tutorial),
                    getString(R.string.passcode_activity_dialog_tutorial_view), dialog -> {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=JEjryRFM0uk")));
                dialog.dismiss();
            });
        }
        passcodeText = findViewById(R.id.passcode_text);
        // Only for login state "9" is the trial entry made visible and wired to the contact
        // screen; otherwise it keeps its layout visibility.
        if(StringUtil.isEqual(getLoginState(), "9")) {
            findViewById(R.id.portal_menu_trial).setVisibility(View.VISIBLE);
            findViewById(R.id.portal_menu_trial).setOnClickListener(v -> {
                openActivity(ContactActivity.class);
            });
        }
        // Runs last, so a missing code finishes the activity only after the view setup is
        // complete.
        showPasscode();
    }

}
