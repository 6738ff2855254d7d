/*
 * Controller for the answer explanation screen. It puts the question from the launching intent's
 * "question" extra into the model, and closes the screen when a view inside a toolbar is clicked.
 */
package com.d2r.visual.quiz.activity.controller;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;

import com.d2r.visual.quiz.activity.model.AboutAnswerModel;
import com.d2r.visual.quiz.bean.Question;

public class AboutAnswerController extends AppController<AboutAnswerModel>
								   implements View.OnClickListener
{
	@Override
	public void loadSavedInstances()
	{
		Intent intent = view.getIntent();
		Question question = (Question)intent.getSerializableExtra("question");
		model.setQuestion(question);
	}
	
	@Override
	public void onClick(View view) 
	{
		ViewParent parentView = view.getParent();
		if (parentView instanceof Toolbar)
		{
			this.view.finish();
		}
	}
	
}
