/*
 * Shows the quiz result from four string extras set by QuizQuestionActivity: the scaled score and
 * total, and the correct and wrong counts, each count followed by " soal". Both system back and
 * the back button open QuizActivity and finish, so the user returns to the quiz list.
 */
package com.dalbetec.e.feature.quiz;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dalbetec.e.R;
import com.dalbetec.app.base.BaseActivity;

public class QuizScoreActivity extends BaseActivity {

    TextView scoreText, totalText, trueText, falseText;
    Button backButton;

    @Override
    public void onBackPressed() {
        openActivity(QuizActivity.class);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_score);
        enableBackButton(true);
        setToolbarTitle("Score");

        scoreText = findViewById(R.id.score_score_number_text);
        totalText = findViewById(R.id.score_total_number_text);
        trueText = findViewById(R.id.score_true);
        falseText = findViewById(R.id.score_false);

        scoreText.setText(getIntent().getStringExtra("attempt"));
        totalText.setText(getIntent().getStringExtra("total"));
        trueText.setText(getIntent().getStringExtra("totalCorrect") + " soal");
        // Carries the wrong count, which the sender computes as total minus correct.
        falseText.setText(getIntent().getStringExtra("totalQuestion") + " soal");

        backButton = findViewById(R.id.score_back_button);
        backButton.setOnClickListener(view -> {
            openActivity(QuizActivity.class);
            finish();
        });
    }
}
