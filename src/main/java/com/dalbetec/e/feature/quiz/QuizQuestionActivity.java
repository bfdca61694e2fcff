/*
 * Runs one quiz from the quiz details that QuizActivity saved in AppPreferences. loadQuestions
 * parses them into questions and seeds a parallel answers list with one unanswered entry per
 * question. showQuestion displays a question and its four options, and updateAnswerColors marks
 * the chosen option. didTapButton moves between questions and records choices. Once the last
 * question is passed with nothing left unanswered, it calls submitAnswers, which sends the choices
 * and opens QuizScoreActivity with the result.
 */
package com.dalbetec.e.feature.quiz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.BaseActivity;
import com.dalbetec.e.model.rest.quesion.QuesionDetail;
import com.dalbetec.e.model.rest.quesion.SubmitAnswer;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestionActivity extends BaseActivity {

    RetrofitRemoteApi quizApi;
    TextView questionText, evaluateValueA, evaluateValueB, evaluateValueC, evaluateValueD;

    String quizId;
    /**
     * Holds one entry per question at the same index. The value is the 1-based question number as
     * a string, and the key is the choice: 1 to 4 for options a to d, or 5 while unanswered.
     */
    List<QuesionDetail.Answers> answers = new ArrayList<>();
    List<QuesionDetail.Questions> questions = new ArrayList<>();
    /**
     * Index into questions and answers of the question on screen. Only showQuestion changes it.
     */
    int currentIndex = 0;

    /**
     * Sets currentIndex before drawing, so callers that then call updateAnswerColors(currentIndex)
     * color the new question. Requires number to be a valid index, and that question must have at
     * least four answers, read in order as options a to d.
     */
    private void showQuestion(int number) {
        currentIndex = number;
        evaluateValueA = findViewById(R.id.evaluate_value_a);
        evaluateValueB = findViewById(R.id.evaluate_value_b);
        evaluateValueC = findViewById(R.id.evaluate_value_c);
        evaluateValueD = findViewById(R.id.evaluate_value_d);
        questionText = findViewById(R.id.evaluate_quesion_text);

        questionText.setText(questions.get(number).getQuestion());
        evaluateValueA.setText(questions.get(number).getAnswers().get(0).getValue());
        evaluateValueB.setText(questions.get(number).getAnswers().get(1).getValue());
        evaluateValueC.setText(questions.get(number).getAnswers().get(2).getValue());
        evaluateValueD.setText(questions.get(number).getAnswers().get(3).getValue());
    }

    private void loadQuestions() {
        showLoading(true);

        // Reads the response QuizActivity stored before opening this screen. questions then needs
        // at least one entry, since showQuestion(0) follows.
        QuesionDetail quizQuestions = new Gson().fromJson(AppPreferences.getQuizEvaluationResponse(), QuesionDetail.class);

        if (quizQuestions.getSuccess()) {
            questions.addAll(quizQuestions.getMessage().getQuestions());

            log("loadQuseion: size " + questions.size());

            // Seeds each answer as unanswered (key 5) with its question number. With 3 questions
            // the entries are ("1",5), ("2",5) and ("3",5).
            for (int i = 0; i < questions.size(); i++) {
                answers.add(i, new QuesionDetail.Answers(String.valueOf(i + 1), 5));
            }

            // There is no updateAnswerColors call here, so the first question starts with the
            // layout's default option colors.
            showQuestion(0);
            showLoading(false);
        } else {
            log("setLoadQuseion: onSuccess not success");
        }
    }

    private void updateAnswerColors(int number) {
        // For keys 1 to 4, exactly one option turns green and the rest blue, while key 5 turns all
        // four white. Any other key leaves the colors unchanged.
        switch (answers.get(number).getKey()) {
            case 1:
                findViewById(R.id.evaluate_select_a).setBackgroundColor(getResources().getColor(R.color.main_green_color));
                findViewById(R.id.evaluate_select_b).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_c).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_d).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                break;
            case 2:
                findViewById(R.id.evaluate_select_a).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_b).setBackgroundColor(getResources().getColor(R.color.main_green_color));
                findViewById(R.id.evaluate_select_c).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_d).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                break;
            case 3:
                findViewById(R.id.evaluate_select_a).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_b).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_c).setBackgroundColor(getResources().getColor(R.color.main_green_color));
                findViewById(R.id.evaluate_select_d).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                break;
            case 4:
                findViewById(R.id.evaluate_select_a).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_b).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_c).setBackgroundColor(getResources().getColor(R.color.main_blue_color));
                findViewById(R.id.evaluate_select_d).setBackgroundColor(getResources().getColor(R.color.main_green_color));
                break;
            case 5:
                findViewById(R.id.evaluate_select_a).setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.evaluate_select_b).setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.evaluate_select_c).setBackgroundColor(getResources().getColor(R.color.white));
                findViewById(R.id.evaluate_select_d).setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private void submitAnswers() {
        log("setPushAnswer: onInitiated");

        showLoading(true);

        // Builds two comma-separated lists in answers order, with no leading comma. With keys 2, 1
        // and 4 for questions 1 to 3, it sends numbers "1,2,3" and answers "2,1,4".
        StringBuilder numberBuilder = new StringBuilder();
        StringBuilder answerBuilder = new StringBuilder();

        for (int i = 0; i < answers.size(); i++) {
            if (i == 0) {
                numberBuilder.append(answers.get(i).getValue());
                answerBuilder.append(answers.get(i).getKey());
            } else {
                numberBuilder.append(",");
                numberBuilder.append(answers.get(i).getValue());
                answerBuilder.append(",");
                answerBuilder.append(answers.get(i).getKey());
            }
        }

        // The loading indicator is hidden on every path. A non-success reply only logs, which
        // leaves the user on the last question.
        quizApi.submitQuiz(quizId, numberBuilder.toString(), answerBuilder.toString(), AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                log("setPushAnswer: onSuccess " + response);

                showLoading(false);

                //start another activity
                SubmitAnswer examResultModel = new Gson().fromJson(response, SubmitAnswer.class);

                if (examResultModel.getSuccess()) {
                    answers.clear();
                    // Wrong count is total minus correct, so 10 questions with 7 correct gives
                    // "3".
                    String wrongAnswer = String.valueOf(examResultModel.getMessage().getTotalQuestion() - examResultModel.getMessage().getTotalCorrect());
                    Intent intent = new Intent(getApplicationContext(), QuizScoreActivity.class);
                    // Both scores are scaled by 10. Seven correct gives "70", and 10 questions gives
                    // a total of "100". The "totalQuestion" extra carries the wrong count, not the
                    // question count.
                    intent.putExtra("attempt",  String.valueOf(examResultModel.getMessage().getTotalCorrect() * 10));
                    intent.putExtra("total", String.valueOf(examResultModel.getMessage().getTotalQuestion() * 10));
                    intent.putExtra("totalCorrect", String.valueOf(examResultModel.getMessage().getTotalCorrect()));
                    intent.putExtra("totalQuestion", wrongAnswer);
                    startActivity(intent);
                    finish();
                } else {
                    log("setPushAnswer: onSuccess not success");
                }


            }

            @Override
            public void onFailed(String response) {
                log("setPushAnswer: onFailed " + response);
                showLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                log("setPushAnswer: onFailure " + t.getMessage());
                showLoading(false);
            }
        });

    }

    /**
     * evaluate_before moves forward to the next question, and evaluate_after moves back to the
     * previous one.
     */
    public void didTapButton(View view) {
        switch (view.getId()) {
            case R.id.evaluate_before:
                if (currentIndex >= 0 && currentIndex < questions.size()) {
                    // Before the last question, advance and recolor for the new index.
                    if (currentIndex < questions.size() - 1) {
                        showQuestion(currentIndex + 1);
                        updateAnswerColors(currentIndex);
                    } else {
                        // On the last question, jump to the first unanswered (key 5) entry, or
                        // submit when the loop reaches the final entry without finding one. With
                        // keys 2, 5, 1 it shows the second question, and with keys 2, 3, 1 it
                        // submits.
                        for (int i = 0; i < answers.size(); i++) {
                            if (answers.get(i).getKey() == 5) {
                                showQuestion(i);
                                updateAnswerColors(i);
                                break;
                            } else if (i == answers.size() - 1) {
                                submitAnswers();
                            }
                        }
                    }
                }
                break;

            case R.id.evaluate_after:
                // Moving back stops at the first question, where currentIndex is 0.
                if (currentIndex > 0 && currentIndex < questions.size()) {
                    showQuestion(currentIndex - 1);
                    updateAnswerColors(currentIndex);
                }
                break;

            case R.id.evaluate_select_a:
                // Each option replaces the current entry with the same question number and the
                // option's key, so choosing again overwrites the earlier choice.
                answers.set(currentIndex, new QuesionDetail.Answers(String.valueOf(currentIndex + 1), 1));
                updateAnswerColors(currentIndex);
                break;

            case R.id.evaluate_select_b:
                answers.set(currentIndex, new QuesionDetail.Answers(String.valueOf(currentIndex + 1), 2));
                updateAnswerColors(currentIndex);
                break;

            case R.id.evaluate_select_c:
                answers.set(currentIndex, new QuesionDetail.Answers(String.valueOf(currentIndex + 1), 3));
                updateAnswerColors(currentIndex);
                break;

            case R.id.evaluate_select_d:
                answers.set(currentIndex, new QuesionDetail.Answers(String.valueOf(currentIndex + 1), 4));
                updateAnswerColors(currentIndex);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_question);
        enableBackButton(true);

        // The extra must be present, since a null value throws here. An empty one leaves quizId
        // null for the later submit.
        if (!getIntent().getStringExtra("CONSTANT_INTENT").isEmpty()) {
            quizId = getIntent().getStringExtra("CONSTANT_INTENT");
        }

        quizApi = new RetrofitRemoteApi();

        // Builds the questions from AppPreferences. quizApi is used only later, when submitting.
        loadQuestions();
    }
}
