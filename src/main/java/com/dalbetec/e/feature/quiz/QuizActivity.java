/*
 * Lists quizzes and opens one for answering. onCreate creates the API client, wires
 * pull-to-refresh and calls loadQuizzes. A successful fetch is saved raw in AppPreferences, then
 * read back and parsed by showStoredQuizzes, which fills the shared quizzes list and rebuilds the
 * recycler through bindQuizList. Tapping a row calls loadQuestion, which fetches that quiz's
 * details, stores them in AppPreferences and opens QuizQuestionActivity, which reads them from
 * there.
 */
package com.dalbetec.e.feature.quiz;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.data.RetrofitRemoteApi;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dalbetec.e.R;
import com.dalbetec.app.base.AppPreferences;
import com.dalbetec.app.base.StartupActivity;
import com.dalbetec.app.feature.quiz.adapter.QuizAdapter;
import com.dalbetec.e.model.rest.Validation;
import com.dalbetec.e.model.rest.quesion.QuesionFetch;
import com.dalbetec.e.network.rest.RetrofitServerCallback;

import app.common.listener.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class QuizActivity extends StartupActivity {

    SwipeRefreshLayout swipeRefresh;

    RetrofitRemoteApi quizApi;
    RecyclerView recyclerView;
    QuizAdapter adapter;
    /**
     * Filled in place by showStoredQuizzes. The adapter and the tap handler both read this same
     * list, so its order decides which quiz id a tapped position maps to.
     */
    List<QuesionFetch.Item> quizzes = new ArrayList<>();
    RecyclerItemClickListener itemClickListener;


    private void setupSwipeRefresh() {
        swipeRefresh = findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this::loadQuizzes);
    }

    /**
     * The response is first parsed only as Validation to read the success flag, and the full list
     * is parsed later from the stored copy. Every callback path turns the spinner off, and a
     * non-success reply leaves the current list as it was.
     */
    private void loadQuizzes() {
        swipeRefresh.setRefreshing(true);

        log("loadQuiz: onInitial");

        quizApi.fetchQuiz(AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                swipeRefresh.setRefreshing(false);
                log("loadQuiz: onSuccess " + response);

                Validation validation = new Gson().fromJson(response, Validation.class);

                if (validation.getSuccess()) {
                    // Stored before showStoredQuizzes runs, because that method reads the list
                    // from AppPreferences rather than from this response.
                    AppPreferences.setQuizListResponse(response);
                    showStoredQuizzes();
                } else {
                    log("loadQuiz: onSuccess not success " + response);
                }
            }

            @Override
            public void onFailed(String response) {
                log("loadQuiz: onFailed " + response);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable t) {
                log("loadQuiz: onFailed " + t.getMessage());
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    private void showStoredQuizzes() {
        String jsonPayload = AppPreferences.getQuizListResponse();
        log("loadQuiz: setQuiz " + jsonPayload);
        QuesionFetch quizList = new Gson().fromJson(jsonPayload, QuesionFetch.class);

        if (quizList.getSuccess()) {
            try {
                // Clearing before addAll makes a refresh replace the list instead of appending
                // copies of earlier entries.
                quizzes.clear();
                quizzes.addAll(quizList.getMessage());
                bindQuizList();
                log("loadQuiz: setQuiz finished!");
            } catch (JsonSyntaxException e) {
                log("loadQuiz: setQuiz JsonSyntaxException " + e.getMessage());
            }
        } else {
            log("loadQuiz: onSuccess NOT finished!");
        }
    }

    /**
     * Binds the list to the recycler and wires item taps. It runs again after every successful
     * refresh, and replaces the tap listener of the previous run.
     */
    private void bindQuizList() {
        recyclerView = findViewById(R.id.content_recyclerview);
        adapter = new QuizAdapter(quizzes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        if (itemClickListener != null) recyclerView.removeOnItemTouchListener(itemClickListener);
        recyclerView.addOnItemTouchListener(itemClickListener = new RecyclerItemClickListener(this, recyclerView, true, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the current quizzes list, so after a refresh a row maps to
                // whichever quiz now sits at that position.
                loadQuestion(quizzes.get(position).getId());
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }


    private void loadQuestion(int quizId) {
        log("setLoadQuseion: onInitiated");
        // Every callback path below hides the loading indicator again, whatever the outcome.
        showLoading(true);

        quizApi.getQuizDetail(String.valueOf(quizId), AppPreferences.getUserToken(), new RetrofitServerCallback() {
            @Override
            public void onSuccess(String response) {
                log("setLoadQuseion: onSuccess " + response);
                Validation validation = new Gson().fromJson(response, Validation.class);
                if (validation.getSuccess()){
                    log("setLoadQuseion: onResponse " + response);
                    // Stored before opening the next screen, since QuizQuestionActivity builds its
                    // questions from this saved response rather than from the network.
                    AppPreferences.setQuizEvaluationResponse(response);
                    // The quiz id is passed on as a string for the question screen.
                    openActivity(QuizQuestionActivity.class, String.valueOf(quizId));
                    showLoading(false);
                } else {
                    log("setLoadQuseion: onSuccess not success");
                    showLoading(false);
                }
            }

            @Override
            public void onFailed(String response) {
                log("setLoadQuseion: onFailed " + response);
                showLoading(false);
            }

            @Override
            public void onFailure(Throwable t) {
                log("setLoadQuseion: onFailure " + t.getMessage());
                showLoading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);

        // For users matching isRoleTwoOrNine, the consult entry of the navigation menu is swapped
        // for the portal entry.
        if (AppPreferences.isRoleTwoOrNine()){
            findViewById(R.id.menu_nav_consult).setVisibility(View.GONE);
            findViewById(R.id.menu_nav_portal).setVisibility(View.VISIBLE);
        }

        // Highlights the guide entry as the selected item in the navigation menu.
        findViewById(R.id.menu_nav_guide).setBackgroundColor(getResources().getColor(R.color.colorNavSelected));

        // Must exist before loadQuizzes, which calls it straight away.
        quizApi = new RetrofitRemoteApi();

        // setupSwipeRefresh must run first, because loadQuizzes immediately calls setRefreshing on
        // the field it assigns.
        setupSwipeRefresh();
        loadQuizzes();
    }
}
