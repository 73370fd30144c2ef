/*
 * Lets the user choose a security question, type an answer and save it once the operation is
 * authorized. Each time the screen is shown, it loads every question through the API executor and
 * fills the view with their texts. Saving sends an analytics action, then pushes
 * AuthorizationFragment with a listener; when an authorization code arrives, setAnswers reads the
 * answer, maps the chosen text back to a question id and calls UserCore.updateSecurityQuestion.
 * Outcomes go to a SecurityQuestionFragmentInterface, which is either the constructor's default or
 * the one passed to newInstance.
 */
package com.dravitro.wallet.gui.fragments.impl.security;

import android.widget.Toast;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.requests.GetAllQuestions;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;
import com.dravitro.wallet.api.v01.GetAllQuestionsApiCall;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.SecurityQuestionViewInterface;
import com.dravitro.wallet.gui.layouts.SecurityQuestionLayoutComponent;
import com.dravitro.wallet.gui.logic.SecurityQuestionLogicInterface;
import com.dravitro.wallet.interfaces.Callback;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionFragment
        extends FrameworkFragment<SecurityQuestionLogicInterface, SecurityQuestionViewInterface>
        implements SecurityQuestionLogicInterface {
    /**
     * Text the view reported through setSelectedQuestion; setAnswers compares it against question
     * texts, so it must equal one of them exactly.
     */
    private String selectedQuestion;
    private String answer;
    /**
     * Questions from the last successful load; questionsStrings holds their texts in the same
     * order.
     */
    private List<Question> questions;
    private List<CharSequence> questionsStrings;
    private SecurityQuestionFragmentInterface securityQuestionFragmentInterface;

    public SecurityQuestionFragment() {
        super();
        setName("SecurityQuestionFragment");
        // Default outcome handler: it shows a toast where needed and finishes the hosting activity
        // in every case; on load failure it also dismisses the loading indicator.
        this.securityQuestionFragmentInterface = new SecurityQuestionFragmentInterface() {
            @Override
            public void cancel() {
                getActivity().finish();
            }

            @Override
            public void onSecurityQuestionUpdated() {
                Toast.makeText(getContext(), "Domanda di sicurezza impostata con successo", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }

            @Override
            public void onSecurityQuestionsLoadFailure(ErrorCode code, String message) {
                closeLoading();
                Toast.makeText(getContext(), "Non è possibile caricare le domande di sicurezza", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        };
    }

    /**
     * Swaps in the caller's handler right after construction; that handler replaces the default,
     * including its closeLoading on load failure.
     */
    public static SecurityQuestionFragment newInstance(SecurityQuestionFragmentInterface securityQuestionFragmentInterface) {
        SecurityQuestionFragment securityQuestionFragment = new SecurityQuestionFragment();
        securityQuestionFragment.securityQuestionFragmentInterface = securityQuestionFragmentInterface;
        return securityQuestionFragment;
    }

    /**
     * AuthorizationFragment receives the listener through the bundle's "listener" key when the
     * fragment is pushed.
     */
    private void requestAuthorization(final AuthorizationFragment.Listener listener) {
        DataBundle dataBundle = new DataBundle();
        dataBundle.put("listener", listener);
        this.openAuthorization(dataBundle);
    }

    @Override
    protected void onShow() {
        super.onShow();
        //Fill questions
        showLoading(R.string.loading_generic);
        // The list is fetched again on every show, so both lists are rebuilt from the latest
        // response each time.
        GetAllQuestions getAllQuestions = new GetAllQuestions();
        GetAllQuestionsApiCall getAllQuestionsApiCall = new GetAllQuestionsApiCall(getAllQuestions);
        Sparkling18Core.coreManager.apiExecutor.execute(getAllQuestionsApiCall, new com.dravitro.wallet.interfaces.Callback<ResponseGetAllQuestions>() {
            @Override
            public void failure(ErrorCode code, String message) {
                // This branch does not call closeLoading, so the handler must dismiss the loading
                // indicator, as the default one does.
                securityQuestionFragmentInterface.onSecurityQuestionsLoadFailure(code, message);
            }

            @Override
            public void success(ResponseGetAllQuestions responseData) {
                closeLoading();
                final ListJson<Question> questions = responseData.getQuestions();
                SecurityQuestionFragment.this.questions = questions.getItem();
                SecurityQuestionFragment.this.questionsStrings = new ArrayList<CharSequence>();
                // Builds the display list in response order, so position i in the view matches
                // questions.get(i).
                for (Question q : SecurityQuestionFragment.this.questions) {
                    SecurityQuestionFragment.this.questionsStrings.add(q.getText());
                }

                SecurityQuestionFragment.this.view.setQuestionsStrings(SecurityQuestionFragment.this.questionsStrings);
            }
        });
    }

    protected void openAuthorization(final DataBundle data) {
        this.navigationController.push(AuthorizationFragment.class, data);
    }

    @Override
    protected void createLayoutComponent() {
        this.setLayoutComponent(new SecurityQuestionLayoutComponent());
    }

    @Override
    protected SecurityQuestionLogicInterface getLogicInterface() {
        return this;
    }

    @Override
    public void setSelectedQuestion(String question) {
        selectedQuestion = question;
    }

    @Override
    public void saveSecurityQuestion() {
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("SaveSecurityQuestion", "SPKEditSecurityQuestion", "Tapped on save button");
        // onCancel does nothing, so backing out of authorization leaves the form as it was.
        this.requestAuthorization(new AuthorizationFragment.Listener() {
            @Override
            public void onAuthorizationCode(AuthorizationCode authorizationCode) {
                setAnswers(authorizationCode);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void cancel() {
        this.securityQuestionFragmentInterface.cancel();
    }

    @Override
    protected void messageReceived(int message, DataBundle data) {
    }

    private void setAnswers(AuthorizationCode code) {
        // The answer is read only when the authorization code arrives, not when save is tapped.
        this.answer = view.getAnswer();
        if (!this.answer.isEmpty() && !this.selectedQuestion.isEmpty()) {
            Long questionId = null;
            //Cerco il question id
            for (Question q : this.questions) {
                if (q.getText().contentEquals(this.selectedQuestion)) {
                    questionId = q.getId();
                }
            }
            // If no question text matches, nothing is sent and no message is shown.
            if (questionId != null) {
                Answer answer = new Answer();
                answer.setIdQuestion(questionId);
                answer.setAnswerText(this.answer);
                // On failure the server message is shown and the screen stays open; on success the
                // handler takes over.
                Sparkling18Core.coreManager.userCore.updateSecurityQuestion(answer, code, new UserCore.UserCallback() {
                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(getContext(),message,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        securityQuestionFragmentInterface.onSecurityQuestionUpdated();
                    }
                });
            }
        } else {
            // An empty answer is reported before a missing question, so only one of the two errors
            // appears.
            if (this.answer.isEmpty()) {
                this.view.showEmptyAnswerError();
            } else {
                this.view.mustChooseSecurityQuestion();
                Toast.makeText(this.getContext(), "Devi selezionare una domanda di sicurezza", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callbacks for the screen's outcomes, supplied by whoever creates the fragment.
     */
    public interface SecurityQuestionFragmentInterface {
        void cancel();

        void onSecurityQuestionUpdated();

        void onSecurityQuestionsLoadFailure(ErrorCode code, String message);
    }
}
