/*
 * Builds a text view and a retry button in code, then times one authenticated profile request on a
 * background thread. The time covers both the call and reading its body, and the result goes back
 * to the views on the UI thread. The button stays disabled while a test runs, so the screen runs
 * one test at a time.
 */
package com.dalbetec.e.feature.profile;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.network.rest.ApiUtils;

import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Times a download of the profile from the app's backend and shows the rate.
 */
public class SpeedTestActivity extends BaseActivity {

    TextView resultText;
    Button retryButton;

    private void runSpeedTest() {
        retryButton.setEnabled(false);
        resultText.setText("Mengukur koneksi...");
        // Retrofit's execute blocks, so it runs on its own thread rather than on the UI thread.
        new Thread(() -> {
            String result;
            try {
                long start = System.currentTimeMillis();
                Response<ResponseBody> response = ApiUtils.getBase().profile("Bearer " + AppPreferences.getUserToken()).execute();
                // An error answer is still timed and counted, so a rejected token measures the
                // error body instead.
                ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                int bytes = body != null ? body.bytes().length : 0;
                // The floor of 1 ms avoids dividing by zero on very fast answers. Example: 2048
                // bytes in 500 ms gives 2048 × 1000 / 1024 / 500 = 4.00 KB/s.
                long millis = Math.max(1, System.currentTimeMillis() - start);
                result = String.format(Locale.US, "Waktu: %d ms\nData: %d byte\nKecepatan: %.2f KB/s",
                        millis, bytes, bytes * 1000f / 1024f / millis);
            } catch (Exception e) {
                result = "Gagal mengukur koneksi: " + e.getMessage();
            }
            // Copied into an effectively final local so the lambda can capture it, since result is
            // assigned in two branches.
            String text = result;
            log("SpeedTest: " + text);
            runOnUiThread(() -> {
                resultText.setText(text);
                retryButton.setEnabled(true);
            });
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Tes Kecepatan");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels for the current screen density.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        resultText = new TextView(this);
        resultText.setTextSize(18);
        retryButton = new Button(this);
        retryButton.setText("Ulangi tes");
        retryButton.setOnClickListener(v -> runSpeedTest());
        layout.addView(resultText);
        layout.addView(retryButton);
        setContentView(layout);
        runSpeedTest();
    }
}
