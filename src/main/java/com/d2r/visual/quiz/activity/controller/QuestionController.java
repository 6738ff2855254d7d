/*
 * Runs one quiz question. The question from the intent's "question" extra is held in the model,
 * and answer buttons 0 to 3 open a confirm dialog. A yes stores the score and has QuestionActivity
 * mark the answer. postProcessAnswer then shows a correct or wrong result dialog whose buttons
 * open the answer explanation, download the next question or close the screen. Hints and
 * hide-answer lifelines are limited per question by the model's used counts and overall by earned
 * balances in DataService. Each is spent only after a yes in a confirm dialog.
 */
package com.d2r.visual.quiz.activity.controller;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.model.QuestionModel;
import com.d2r.visual.quiz.activity.view.AboutAnswerActivity;
import com.d2r.visual.quiz.activity.view.QuestionActivity;
import com.d2r.visual.quiz.bean.Answer;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;
import com.d2r.visual.quiz.task.DownloadQuestionImageTask;
import com.d2r.visual.quiz.task.DownloadQuestionTask;

import java.util.List;

public class QuestionController extends AppController<QuestionModel>
								implements View.OnClickListener
{
	/** the maximum number of hide answers allowed for a question */
	public static final int MAX_HIDE_ANSWERS_TO_USE = 2;
	
	@Override
	public void loadSavedInstances()
	{
		Intent intent = view.getIntent();
		Question question = (Question)intent.getSerializableExtra("question");
		model.setQuestion(question);
	}
	
	@Override
	public void onClick(View v) 
	{
		ViewParent parentView = v.getParent();
		// Clicks on views whose parent is a Toolbar close the screen. All other clicks are routed
		// by view id.
		if (parentView instanceof Toolbar)
		{
			this.view.finish();
		}
		else
		{
			switch(v.getId())
			{
				case R.id.button_hints:
				{
					onShowHints();
					break;
				}
				
				case R.id.button_hide_answers:
				{
					onHideAnswer();
					break;
				}
				
				// Buttons A to D map to answer indexes 0 to 3 in the question's answer list.
				case R.id.button_answer_a:
				{
					onAnswer(0);
					break;
				}
				
				case R.id.button_answer_b:
				{
					onAnswer(1);
					break;
				}
				
				case R.id.button_answer_c:
				{
					onAnswer(2);
					break;
				}
				
				case R.id.button_answer_d:
				{
					onAnswer(3);
					break;
				}
			}	
		}
	}
	
	public void onAnswer(final int answerIndex)
	{
		Question question = model.getQuestion();
		// A button with no matching answer does nothing. For example, index 3 on a question with
		// three answers returns here.
		if (question.getAnswers().size() <= answerIndex)
		{
			return;
		}
		
		Answer answer = question.getAnswers().get(answerIndex); 
		
		// Dialog that confirms the picked answer. answerIndex is final so that the yes handler can
		// pass it on to processAnswer.
		final Dialog dialog = new Dialog(view);
		dialog.setContentView(R.layout.dialog_answer_confirm);
		((TextView)dialog.findViewById(R.id.text_view_correct_answer)).setText(answer.getAnswer());
		
		View.OnClickListener handler = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				switch (v.getId())
				{
					case R.id.button_no:
					{
						dialog.dismiss();
						break;
					}
					
					case R.id.button_yes:
					{
						dialog.dismiss();
						processAnswer(answerIndex);
						break;
					}
				}
			}
		};
		
		dialog.findViewById(R.id.button_yes).setOnClickListener(handler);
		dialog.findViewById(R.id.button_no).setOnClickListener(handler);
		
		dialog.show();
	}
	
	private void processAnswer(int answerIndex)
	{
		Question question = model.getQuestion();
		// This is the index of the first correct answer, or -1 if none is flagged. With -1, no
		// pick counts as correct.
		int correctAnswerIndex = getCorrectAnswerIndex(question);
		
		boolean isCorrect = false;
		
		if (answerIndex == correctAnswerIndex)
		{
			isCorrect = true;
		}
		
		// The score is stored before the activity marks the buttons. Because saveScore catches its
		// own failures, a storage error shows a dialog and the answer is still marked.
		saveScore(isCorrect);
		((QuestionActivity)view).markAnswer(answerIndex, correctAnswerIndex, isCorrect);
	}
	
	/**
	 * Method description: processes the answer.
	 * @param answerIndex the selected answer index
	 */
	public void postProcessAnswer(int answerIndex)
	{
		Question question = model.getQuestion();
		int correctAnswerIndex = getCorrectAnswerIndex(question); 
		
		// Correctness is recomputed from the index, so this method needs only the picked answer
		// index.
		boolean isCorrect = answerIndex == correctAnswerIndex;
		if (isCorrect)
		{
			showCorrectAnswerDialog(question);
		}
		else
		{
			Answer correctAnswer = question.getAnswers().get(correctAnswerIndex);
			showWrongAnswerDialog(question, correctAnswer);
		}
	}
	
	private void saveScore(boolean isCorrect)
	{
		try
		{
			Question question = model.getQuestion();
			long latestQuestionNumber = DataService.getInstance().getTotalAnswerCount(view, question.getQuestionCategory().getCode());
			
			// A score is saved only when the question number exceeds the category's stored total
			// answer count. With 4 stored, answering question 5 saves, while replaying question 2
			// saves nothing.
			if (question.getQuestionNumber() > latestQuestionNumber)
			{
				// The lifeline use for this question is saved together with the result.
				int hintsUsed = model.getHintsUsed();
				int hideAnswerUsed = model.getHideAnswerUsed();
				DataService.getInstance().saveAnswer(view, question, isCorrect, hintsUsed, hideAnswerUsed);
			}
		}
		catch (Exception e)
		{
			// Any exception while reading the count or saving is reduced to this error dialog, and
			// the caller carries on.
			UtilService.getInstance().showErrorDialog(view, R.string.err_saving_score);
		}
	}
	
	private void showCorrectAnswerDialog(Question question)
	{
		final Dialog dialog = new Dialog(view);
		dialog.setContentView(R.layout.dialog_answer_correct);
		// The dialog is not cancelable, so it closes only through next question or exit. The
		// about-answer button leaves it open.
		dialog.setCancelable(false);
		
		// Bonus rows appear only when the model marks this as the latest question. Otherwise the
		// whole bonus block is made invisible.
		if (model.isLatestQuestion())
		{
			// A zero reward removes its row from the parent instead of hiding it, so the other row
			// takes its place. For example, earnHints 0 and earnHideAnswers 2 leaves only "+2" for
			// hide answers.
			if (question.getEarnHints() == 0)
			{
				LinearLayout linearLayoutHints = dialog.findViewById(R.id.linear_layout_hints);
				ViewParent parentView = linearLayoutHints.getParent();
				if (parentView instanceof ViewGroup)
				{
					ViewGroup parentViewGroup = (ViewGroup)parentView;
					parentViewGroup.removeView(linearLayoutHints);
				}
			}
			else
			{
				TextView textViewHints = dialog.findViewById(R.id.text_view_hints);
				textViewHints.setText("+" + question.getEarnHints());
			}
			
			if (question.getEarnHideAnswers() == 0)
			{
				LinearLayout linearLayoutHideAnswers = dialog.findViewById(R.id.linear_layout_hide_answers);
				ViewParent parentView = linearLayoutHideAnswers.getParent();
				if (parentView instanceof ViewGroup)
				{
					ViewGroup parentViewGroup = (ViewGroup)parentView;
					parentViewGroup.removeView(linearLayoutHideAnswers);
				}
			}
			else
			{
				TextView textViewHideAnswers = dialog.findViewById(R.id.text_view_hide_answers);
				textViewHideAnswers.setText("+" + question.getEarnHideAnswers());
			}
			
			// With both rewards zero, both rows are gone, so the bonus heading is hidden as well.
			if (question.getEarnHints() == 0 && question.getEarnHideAnswers() == 0)
			{
				TextView textViewBonus = dialog.findViewById(R.id.text_view_bonus);
				textViewBonus.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			LinearLayout linearLayoutBonus = dialog.findViewById(R.id.linear_layout_bonus);
			linearLayoutBonus.setVisibility(View.INVISIBLE);
		}
		
		// With no explanation text, the button is made invisible and keeps its space in the
		// layout.
		if (question.getAboutAnswer() == null)
		{
			Button buttonAboutAnswer = dialog.findViewById(R.id.button_about_answer);
			buttonAboutAnswer.setVisibility(View.INVISIBLE);
		}
		
		View.OnClickListener handler = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.button_about_answer:
					{
						startAboutAnswer();
						break;
					}
					case R.id.button_next_question:
					{
						dialog.dismiss();
						onDownloadQuestion();
						break;
					}
					case R.id.button_exit_game:
					{
						dialog.dismiss();
						onFinishQuestion();
						break;
					}
				}
			}
		};
		
		dialog.findViewById(R.id.button_about_answer).setOnClickListener(handler);
		dialog.findViewById(R.id.button_exit_game).setOnClickListener(handler);
		dialog.findViewById(R.id.button_next_question).setOnClickListener(handler);
		
		dialog.show();
	}
	
	/**
	 * Has the same buttons and handling as the correct dialog, but shows the text of the correct
	 * answer and no bonus.
	 */
	private void showWrongAnswerDialog(Question question, Answer correctAnswer)
	{
		final Dialog dialog = new Dialog(view);
		dialog.setContentView(R.layout.dialog_answer_wrong);
		dialog.setCancelable(false);
		
		TextView textViewCorrectAnswer = dialog.findViewById(R.id.text_view_correct_answer);
		textViewCorrectAnswer.setText(correctAnswer.getAnswer());
		
		if (question.getAboutAnswer() == null)
		{
			Button buttonAboutAnswer = dialog.findViewById(R.id.button_about_answer);
			buttonAboutAnswer.setVisibility(View.INVISIBLE);
		}
		
		View.OnClickListener handler = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (v.getId())
				{
					case R.id.button_about_answer:
					{
						startAboutAnswer();
						break;
					}
					case R.id.button_next_question:
					{
						dialog.dismiss();
						onDownloadQuestion();
						break;
					}
					case R.id.button_exit_game:
					{
						dialog.dismiss();
						onFinishQuestion();
						break;
					}
				}
			}
		};
		
		dialog.findViewById(R.id.button_about_answer).setOnClickListener(handler);
		dialog.findViewById(R.id.button_exit_game).setOnClickListener(handler);
		dialog.findViewById(R.id.button_next_question).setOnClickListener(handler);
		
		dialog.show();
	}
	
	private void onFinishQuestion()
	{
		view.finish();
	}
	
	/**
	 * Linear scan that returns the first answer flagged correct.
	 */
	private int getCorrectAnswerIndex(Question question)
	{
		int size = question.getAnswers().size();
		for (int i=0; i< size; i++)
		{
			Answer a = question.getAnswers().get(i); 
			if (a.isCorrect())
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Method description: processes showing hints.
	 */
	public void onShowHints()
	{
		Question question = model.getQuestion();
		// Per-question limit of one use for each entry in the question's hint list. For example,
		// with 2 hints and 2 used, no more are offered.
		if (model.getHintsUsed() >= question.getHints().size())
		{
			UtilService.getInstance().showErrorDialog(view, R.string.msg_no_more_hints);
			return;
		}
		
		// Next comes the overall earned-hint balance. Zero or less blocks the request, and a
		// positive balance is shown in the confirm message.
		long earnedHints = DataService.getInstance().getEarnedHints(view);
		
		if (earnedHints <= 0)
		{
			UtilService.getInstance().showErrorDialog(view, R.string.msg_no_hints);
			return;
		}
		
		View.OnClickListener handler = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				switch (v.getId())
				{
					// Only the yes button acts. Any other click leaves the hint state unchanged.
					case R.id.button_yes:
					{
						processShowHints();
						break;
					}
				}
			}
		};
		
		String message = view.getString(R.string.msg_confirm_hints, earnedHints);
		UtilService.getInstance().showConfirmDialogYesNo(view, message, handler);
	}
	
	private void processShowHints()
	{
		Question question = model.getQuestion();
		List<String> hints = question.getHints();
		
		int hintsUsed = model.getHintsUsed();
		// hintsUsed indexes the next unseen hint. With 1 used, hints.get(1) is shown and the count
		// becomes 2.
		String hint = hints.get(hintsUsed);
		
		((QuestionActivity)view).showHints(hint);
		model.setHintsUsed(++hintsUsed);
		// The stored balance is reduced after the hint is shown, and then the lifeline display is
		// refreshed.
		DataService.getInstance().reduceEarnedHints(view);
		((QuestionActivity)view).updateLifelines();
	}
	
	public void onHideAnswer()
	{
		// Per-question cap from MAX_HIDE_ANSWERS_TO_USE, checked against the model's used count.
		if (model.getHideAnswerUsed() == MAX_HIDE_ANSWERS_TO_USE)
		{
			UtilService.getInstance().showErrorDialog(view, R.string.msg_max_hide_answers);
			return;
		}
		
		// Next comes the earned hide-answer balance, which is shown in the confirm message when it
		// is positive.
		long earnedHideAnswers = DataService.getInstance().getEarnedHideAnswers(view);
		
		if (earnedHideAnswers <= 0)
		{
			UtilService.getInstance().showErrorDialog(view, R.string.msg_no_hide_answers);
			return;
		}
		
		View.OnClickListener handler = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				switch (v.getId())
				{
					case R.id.button_yes:
					{
						processHideAnswer();
						break;
					}
				}
			}
		};
		
		String message = view.getString(R.string.msg_confirm_hide_answer, earnedHideAnswers);
		UtilService.getInstance().showConfirmDialogYesNo(view, message, handler);
	}
	
	private void processHideAnswer()
	{
		((QuestionActivity)view).hideAnswer();
		// The stored balance drops only after the activity has hidden an answer.
		DataService.getInstance().reduceHideAnswers(view);
		((QuestionActivity)view).updateLifelines();
	}
	
	/**
	 * Method description: starts the explanation activity for an answer.
	 */
	public void startAboutAnswer()
	{
		Question question = model.getQuestion();
		// The image is cleared before the question is put into the intent, so the explanation
		// screen receives the question without it.
		question.setImage(null);
		Intent intent = new Intent(view, AboutAnswerActivity.class);
		intent.putExtra("question", question);
		view.startActivity(intent);
	}
	
	/**
	 * Method description: starts the async task for downloading the next question.
	 */
	public void onDownloadQuestion()
	{
		Question question = model.getQuestion();
		long questionNumber = question.getQuestionNumber();
		// Downloads stop at the category limit. With a limit of 10, question 10 shows a message,
		// while question 7 requests question 8.
		if (questionNumber == question.getQuestionCategory().getQuestionsLimit())
		{
			UtilService.getInstance().showMessageDialog(view, view.getString(R.string.msg_question_not_available));
			return;
		}
		
		// The task's input is a bare Question carrying only the category and the next number, and
		// the task is given this controller.
		Question questionParam = new Question();
		questionParam.setQuestionCategory(question.getQuestionCategory());
		questionParam.setQuestionNumber(++questionNumber);
		new DownloadQuestionTask(this).execute(questionParam);
	}
	
	/**
	 * Method description: displays the next question data.
	 * @param question the question object
	 */
	public void showQuestionData(Question question)
	{
		// The model takes the new question before the activity redraws from it.
		model.setQuestion(question);
		((QuestionActivity)view).showQuestionData();
	}
	
	/**
	 * Method description: starts the async task for downloading question image.
	 */
	public void downloadQuestionImage()
	{
		Question question = model.getQuestion();
		// The image for the model's current question is fetched by a separate task that is given
		// this controller.
		new DownloadQuestionImageTask(this).execute(question);
	}
	
	/**
	 * Method description: reports the issue about the question to developer using developer email.
	 */
	public void onReportThisQuestion()
	{
		Question question = model.getQuestion();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { view.getString(R.string.support_email) });
		String mailSubject = view.getString(R.string.report_a_problem_mail_subject) + " (" + view.getString(R.string.app_name) + ")";
		intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
		// The body starts with the category name and question number, so the report identifies
		// which question it concerns.
		String questionNumber = view.getString(R.string.question_number_with_category, question.getQuestionCategory().getName(), question.getQuestionNumber());
		String mailBody = questionNumber + "\n\n" + view.getString(R.string.problem_statement);
		intent.putExtra(Intent.EXTRA_TEXT, mailBody);
		intent.setType("message/rfc822");
		view.startActivity(Intent.createChooser(intent, view.getString(R.string.select_email_client)));
	}
}
