package com.d2r.visual.quiz.activity.controller;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.model.QuestionSelectModel;
import com.d2r.visual.quiz.activity.view.QuestionSelectActivity;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.service.UtilService;
import com.d2r.visual.quiz.task.DownloadQuestionTask;

/**
 * Handles choosing a question number within a category and starting its download.
 */
public class QuestionSelectController extends AppController<QuestionSelectModel>
									  implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	@Override
	public void loadSavedInstances()
	{
		Intent intent = view.getIntent();
		QuestionCategory questionCategory = (QuestionCategory)intent.getSerializableExtra("questionCategory");
		model.setQuestionCategory(questionCategory);
	}
	
	@Override
	public void onClick(View view) 
	{
		ViewParent parentView = view.getParent();
		if (parentView instanceof Toolbar)
		{
			this.view.finish();
		}
		else
		{
			switch(view.getId())
			{
				case R.id.button_start_question:
				{
					startQuestionActivity();
					break;
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		switch (parent.getId())
		{
			case R.id.spinner_next_question:
			{
				onQuestionNumberChange(position);
				break;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
	}
	
	/**
	 * Method description: shows or hides info about bonus not applicable text depends on selected question number.
	 * @param questionNumberPosition the position of the selected question number position 
	 */
	public void onQuestionNumberChange(int questionNumberPosition)
	{
		((QuestionSelectActivity)view).showHideBonusNotApplicableInfo(questionNumberPosition);
	}
	
	/**
	 * Method description: starts downloading the question selected in the spinner.
	 */
	public void startQuestionActivity()
	{
		Spinner spinner = view.findViewById(R.id.spinner_next_question);
		// The question number is read from the label text, so labels must keep the "text: number"
		// form.
		String questionName = String.valueOf(spinner.getSelectedItem());
		// The placeholder entry is recognised by comparing it with its localized string.
		if (questionName.equals(view.getString(R.string.coming_soon)))
		{
			UtilService.getInstance().showMessageDialog(view, R.string.msg_question_not_available);
			return;
		}
		
		// The position is stored before parsing, so it is kept even if the label turns out to be
		// invalid. It is stored 1-based, as QuestionSelectActivity reads it, with 0 for none.
		int questionNumberPosition = spinner.getSelectedItemPosition();
		model.setLastQuestionsSelected(questionNumberPosition + 1);
		
		long questionNumber = parseQuestionNumber(questionName);
		// 0 means the label could not be parsed. Negative numbers are rejected as well.
		if (questionNumber <= 0)
		{
			UtilService.getInstance().showErrorDialog(view, R.string.msg_invalid_question_number);
			return;
		}
		
		QuestionCategory questionCategory = model.getQuestionCategory();
		Question questionParam = new Question();
		questionParam.setQuestionCategory(questionCategory);
		questionParam.setQuestionNumber(questionNumber);
		new DownloadQuestionTask(this).execute(questionParam);
	}
	
	private long parseQuestionNumber(String questionName)
	{
		long questionNumber = 0;
		// For example, "Question: 12" gives "12" and then 12. Only the second part is read, so "A:
		// 3: x" gives 3.
		String[] words = questionName.split(":");
		if (words.length >= 2)
		{
			String numberName = words[1].trim();
			try
			{
				// If the text is not a number, the exception is swallowed and 0 is returned, which
				// the caller rejects.
				questionNumber = Long.parseLong(numberName);
			}
			catch (Exception e)
			{
				
			}
		}
		return questionNumber;
	}
}
