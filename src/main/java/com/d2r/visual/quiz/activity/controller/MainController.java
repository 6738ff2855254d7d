package com.d2r.visual.quiz.activity.controller;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.activity.model.MainModel;
import com.d2r.visual.quiz.activity.view.AboutActivity;
import com.d2r.visual.quiz.activity.view.AboutStarRatingsActivity;
import com.d2r.visual.quiz.activity.view.HowToPlayActivity;
import com.d2r.visual.quiz.activity.view.QuestionSelectActivity;
import com.d2r.visual.quiz.activity.view.ResetProgressActivity;
import com.d2r.visual.quiz.bean.QuestionCategory;
import com.d2r.visual.quiz.service.DataService;
import com.d2r.visual.quiz.service.UtilService;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the main screen: clicks on the category list and selections in the navigation drawer.
 */
public class MainController extends AppController<MainModel>
						    implements AdapterView.OnItemClickListener, NavigationView.OnNavigationItemSelectedListener
{
	@Override
	public void loadSavedInstances()
	{
		Intent intent = view.getIntent();
		// The cast is unchecked, so the element type of the serialized list is not verified here.
		@SuppressWarnings("unchecked")
		ArrayList<QuestionCategory> questionCategories = (ArrayList<QuestionCategory>)intent.getSerializableExtra("questionCategories");
		model.setQuestionCategories(questionCategories);
		// The user messages are passed to the model untyped.
		@SuppressWarnings("rawtypes")
		ArrayList userMessages = (ArrayList)intent.getSerializableExtra("userMessages");
		model.setUserMessages(userMessages);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		switch(parent.getId())
		{
			case R.id.list_question_categories:
			{
				List<QuestionCategory> questionCategories = model.getQuestionCategories();
				// A position outside the model's list is ignored rather than throwing.
				if (position < questionCategories.size())
				{
					QuestionCategory questionCategory = questionCategories.get(position); 
					startQuestionSelectActivity(questionCategory);
				}
				break;
			}
		}
	}
	
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) 
	{
		switch (item.getItemId())
		{
			case R.id.nav_how_to_play:
			{
				onHowToPlay();
				break;
			}
			
			case R.id.nav_about_star_ratings:
			{
				onAboutStarRatings();
				break;
			}
			
			case R.id.nav_about_app:
			{
				onAboutApp();
				break;
			}
			
			case R.id.nav_reset_progress:
			{
				onResetProgress();
				break;
			}
			
			case R.id.nav_rate_us:
			{
				onRateUs();
				break;
			}
			
			case R.id.nav_more_apps:
			{
				onMoreApps();
				break;
			}
			
			case R.id.nav_share_app:
			{
				onShareApp();
				break;
			}
			
			case R.id.nav_report_a_problem:
			{
				onReportAProblem();
				break;
			}
		}
		
		// The drawer closes after every selection, including ids that match no case above.
		DrawerLayout drawer = view.findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		
		// Returning true tells NavigationView to show the item as selected.
		return true;
	}
	
	/**
	 * Method description: starts the intent of question select activity using selected question category.
	 * @param questionCategory the selected question category
	 */
	public void startQuestionSelectActivity(QuestionCategory questionCategory)
	{
		Intent intent = new Intent(view, QuestionSelectActivity.class);
		intent.putExtra("questionCategory", questionCategory);
		view.startActivity(intent);
	}
	
	/**
	 * Method description: updates the question counts of all the question categories.
	 */
	public void updateTotalAnswerCounts()
	{
		// The new counts are written into the category objects the model holds. The list itself is
		// not rebuilt.
		List<QuestionCategory> questionCategories = model.getQuestionCategories();
		for (QuestionCategory qc : questionCategories)
		{
			long totalAnswerCount = DataService.getInstance().getTotalAnswerCount(view, qc.getCode());
			qc.setLastAnswer(totalAnswerCount);
		}
	}
	
	/**
	 * Method description: starts the explanation activity describing how to play.
	 */
	public void onHowToPlay()
	{
		Intent intent = new Intent(view, HowToPlayActivity.class);
		view.startActivity(intent);
	}
	
	/**
	 * Method description: starts the explanation activity describing about star ratings.
	 */
	public void onAboutStarRatings()
	{
		Intent intent = new Intent(view, AboutStarRatingsActivity.class);
		view.startActivity(intent);
	}
	
	/**
	 * Method description: starts the explanation activity describing about this application.
	 */
	public void onAboutApp()
	{
		Intent intent = new Intent(view, AboutActivity.class);
		view.startActivity(intent);
	}
	
	/**
	 * Method description: starts the reset progress activity with the question categories.
	 */
	public void onResetProgress()
	{
		Intent intent = new Intent(view, ResetProgressActivity.class);
		// putExtra needs a Serializable, so the list must be an ArrayList at runtime. Any other
		// list type makes this cast throw ClassCastException.
		intent.putExtra("questionCategories", (ArrayList<QuestionCategory>)model.getQuestionCategories());
		view.startActivity(intent);
	}
	
	/**
	 * Method description: starts the play store activity to rate this application.
	 */
	public void onRateUs()
	{
		UtilService.getInstance().onRateUs(view);
	}
	
	/**
	 * Method description: starts the play store activity with 'more applications' mode.
	 */
	public void onMoreApps()
	{
		UtilService.getInstance().onMoreApps(view);
	}
	
	/**
	 * Method description: starts the share activity to share this application.
	 */
	public void onShareApp()
	{
		UtilService.getInstance().onShareApp(view);
	}
	
	/**
	 * Method description: sends a developer support email to report a problem.
	 */
	public void onReportAProblem()
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		// EXTRA_EMAIL expects an array of addresses, even when there is only one.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { view.getString(R.string.support_email) });
		String mailSubject = view.getString(R.string.report_a_problem_mail_subject) + " (" + view.getString(R.string.app_name) + ")";
		intent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
		intent.putExtra(Intent.EXTRA_TEXT, view.getString(R.string.problem_statement));
		// The message/rfc822 type limits the chooser to apps that handle email.
		intent.setType("message/rfc822");
		view.startActivity(Intent.createChooser(intent, view.getString(R.string.select_email_client)));
	}
}
