/*
 * Shows a spinner of security questions, an answer field, and save and cancel buttons for a
 * SecurityQuestionLogicInterface. Each spinner selection is pushed into the logic as a string. The
 * buttons call logic.saveSecurityQuestion or logic.cancel. The logic reads the answer through
 * getAnswer and calls back into showEmptyAnswerError or mustChooseSecurityQuestion to flag input
 * problems.
 */
package com.dravitro.wallet.gui.layouts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.framework.LayoutComponent;
import com.dravitro.wallet.gui.framework.LogicInterface;
import com.dravitro.wallet.gui.iviews.SecurityQuestionViewInterface;
import com.dravitro.wallet.gui.logic.SecurityQuestionLogicInterface;

import java.util.List;

public class SecurityQuestionLayoutComponent extends LayoutComponent implements SecurityQuestionViewInterface, AdapterView.OnItemSelectedListener {

	//Views
	protected Button bSave;
	protected Button bCancel;
	protected EditText etAnswer;
	protected Spinner sSecurityQuestions;

	//The logic interface
	protected SecurityQuestionLogicInterface logic;


	@Override
	public void bindViews() {
		bSave = bind(R.id.b_save);
		bCancel = bind(R.id.b_cancel);
		etAnswer = bind(R.id.et_answer);
		sSecurityQuestions = bind(R.id.sp_security_questions);
	}

	@Override
	public String getAnswer() {
		return etAnswer.getText().toString();
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_security_question;
	}

	@Override
	public void mustChooseSecurityQuestion() {
		sSecurityQuestions.requestFocus();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because setQuestionsStrings fills the spinner with a CharSequence
		// adapter.
		CharSequence selectedQuestion = (CharSequence) parent.getItemAtPosition(position);
		logic.setSelectedQuestion(selectedQuestion.toString());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// An empty string marks the selection as missing, and the user is refocused on the spinner
		// and shown a long toast.
		logic.setSelectedQuestion("");
		mustChooseSecurityQuestion();
		Toast.makeText(context,"Devi selezionare una domanda di sicurezza",Toast.LENGTH_LONG).show();
	}

	@Override
	public void setLogicInterface(LogicInterface li) {
		logic = (SecurityQuestionLogicInterface) li;
	}

	@Override
	public void setQuestionsStrings(List<CharSequence> questions) {
		// Each call replaces the adapter, using one layout for the closed spinner and the platform
		// layout for dropdown rows.
		ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, R.layout.spinner_item_simple, questions);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sSecurityQuestions.setAdapter(adapter);
	}

	@Override
	public void setupViews(DataBundle arguments) {
		// The component itself handles selection events through onItemSelected and
		// onNothingSelected.
		sSecurityQuestions.setOnItemSelectedListener(this);

		bSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logic.saveSecurityQuestion();
			}
		});
		bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logic.cancel();
			}
		});
	}

	@Override
	public void showEmptyAnswerError() {
		// Shows the inline error on the answer field and moves focus there.
		etAnswer.setError("Devi digitare una risposta");
		etAnswer.requestFocus();
	}

}
