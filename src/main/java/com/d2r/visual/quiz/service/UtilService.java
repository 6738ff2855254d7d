/*
 * Shared helpers for the quiz screens, reached through one lazily created instance from
 * getInstance. They map question category codes to icon, color and ripple resources, check
 * server-sent user messages against this device and app version, and format percentages. They also
 * build message, error, confirm and exit dialogs from layouts, fade view backgrounds, fit an
 * ImageView's bitmap inside a square box and fill star ratings from answer counts. The rate,
 * more-apps and share actions launch other activities, trying a market URI first and falling back
 * to a web URL; rating also records completion through DataService.
 */
package com.d2r.visual.quiz.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2r.visual.quiz.R;
import com.d2r.visual.quiz.bean.Question;
import com.d2r.visual.quiz.bean.UserMessage;

import java.util.List;
import java.util.NoSuchElementException;

public class UtilService {

  public static final int SHOW_RATE_THIS_APP_AT_QUESTION = 36;
  /**
   * Ascending answer thresholds; processStarRatings fills star i once the count reaches entry i,
   * so a count of 250 fills the first three stars.
   */
  public static final long[] STAR_RATING_RANGE = new long[]{50, 100, 200, 500, 1000};
  private static UtilService instance;

  /**
   * Synchronized so two threads calling at the same moment cannot each create an instance.
   */
  public static synchronized UtilService getInstance() {
    if (instance == null) {
      instance = new UtilService();
    }
    return instance;
  }

  /**
   * Treats each criterion of the message as a filter: a null field matches every device, and a
   * non-null one must match or the message is rejected. App version, manufacturer and model
   * compare ignoring case, while the Android version is a prefix test on Build.VERSION.RELEASE, so
   * a value of "1" also matches releases "10" and "11".
   */
  public boolean isUserMessageApplicableForMe(Activity context, UserMessage userMessage) {
    if (userMessage.getAppVersion() != null) {
      if (!userMessage.getAppVersion().equalsIgnoreCase(getAppVersionName(context))) {
        return false;
      }
    }
    if (userMessage.getAndroidMajorVersion() != null) {
      if (!Build.VERSION.RELEASE.startsWith(userMessage.getAndroidMajorVersion())) {
        return false;
      }
    }
    if (userMessage.getManufacturer() != null) {
      if (!Build.MANUFACTURER.equalsIgnoreCase(userMessage.getManufacturer())) {
        return false;
      }
    }
    if (userMessage.getModelCode() != null) {
      if (!Build.MODEL.equalsIgnoreCase(userMessage.getModelCode())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the installed versionName, or an empty string when the package lookup throws
   * NameNotFoundException.
   */
  public String getAppVersionName(Activity context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException ex) {
    }
    return "";
  }

  /**
   * This lookup and the color lookup below return 0 for null or for any code outside the six known
   * ones, so a 0 result means no resource matched.
   */
  public int getQuestionCategoryIcon(String questionCategoryCode) {
    if (questionCategoryCode == null) {
      return 0;
    }
    switch (questionCategoryCode) {
      case "History":
        return R.mipmap.ic_history;
      case "Geography":
        return R.mipmap.ic_geography;
      case "Science":
        return R.mipmap.ic_science;
      case "Sports":
        return R.mipmap.ic_sports;
      case "People":
        return R.mipmap.ic_people;
      case "Nature":
        return R.mipmap.ic_nature;
    }
    return 0;
  }

  public int getQuestionCategoryColorDark(String questionCategoryCode) {
    if (questionCategoryCode == null) {
      return 0;
    }
    switch (questionCategoryCode) {
      case "History":
        return R.color.historyDark;
      case "Geography":
        return R.color.geographyDark;
      case "Science":
        return R.color.scienceDark;
      case "Sports":
        return R.color.sportsDark;
      case "People":
        return R.color.peopleDark;
      case "Nature":
        return R.color.natureDark;
    }
    return 0;
  }

  /**
   * The code must not be null, because a switch on a null String throws NullPointerException;
   * matching is case-sensitive, so "history" is reported as unsupported.
   */
  public boolean isSupportedQuestionCategory(String questionCategoryCode) {
    switch (questionCategoryCode) {
      case "History":
        return true;
      case "Geography":
        return true;
      case "Science":
        return true;
      case "Sports":
        return true;
      case "People":
        return true;
      case "Nature":
        return true;
    }
    return false;
  }

  /**
   * Unknown codes fall back to background_block instead of 0; as in isSupportedQuestionCategory, a
   * null code throws from the switch.
   */
  public int getAnswerBackgroundResource(String questionCategoryCode) {
    switch (questionCategoryCode) {
      case "History":
        return R.drawable.ripple_effect_history;
      case "Geography":
        return R.drawable.ripple_effect_geography;
      case "Science":
        return R.drawable.ripple_effect_science;
      case "Sports":
        return R.drawable.ripple_effect_sports;
      case "People":
        return R.drawable.ripple_effect_people;
      case "Nature":
        return R.drawable.ripple_effect_nature;
    }
    return R.drawable.background_block;
  }

  /**
   * A zero total yields "0.0" instead of dividing by zero; otherwise subCount*100/totalCount is
   * rounded to one decimal, e.g. 1 of 3 gives "33.3". String.format uses the default locale, so
   * the decimal separator may be a comma.
   */
  public String getPercentage(int subCount, int totalCount) {
    if (totalCount == 0) {
      return "0.0";
    }
    return String.format("%.1f", ((float) subCount) * 100 / totalCount);
  }

  /**
   * Same rule for long counts, computed in double so large totals keep more precision.
   */
  public String getPercentage(long subCount, long totalCount) {
    if (totalCount == 0) {
      return "0.0";
    }
    return String.format("%.1f", ((double) subCount) * 100 / totalCount);
  }

  public void showMessageDialog(Activity context, int messageResourceId) {
    showMessageDialog(context, context.getString(messageResourceId));
  }

  public void showMessageDialog(Activity context, String message) {
    showDialog(context, message, false);
  }

  public void showErrorDialog(Activity context, int messageResourceId) {
    showErrorDialog(context, context.getString(messageResourceId));
  }

  public void showErrorDialog(Activity context, String message) {
    showDialog(context, message, true);
  }

  /**
   * Whichever layout the error flag selects must contain text_view_message and button_ok, since
   * both are looked up by id; the OK button only dismisses the dialog.
   */
  private void showDialog(final Activity context, String message, boolean error) {
    final Dialog dialog = new Dialog(context);
    if (error) {
      dialog.setContentView(R.layout.dialog_error);
    } else {
      dialog.setContentView(R.layout.dialog_message);
    }

    ((TextView) dialog.findViewById(R.id.text_view_message)).setText(message);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        switch (id) {
          case R.id.button_ok:
            dialog.dismiss();
            break;
        }
      }
    };
    dialog.findViewById(R.id.button_ok).setOnClickListener(onClickListener);

    dialog.show();
  }

  public void showConfirmDialogYesNo(Activity context, int messageResourceId, View.OnClickListener listener) {
    showConfirmDialogYesNo(context, context.getString(messageResourceId), listener);
  }

  /**
   * Both buttons dismiss the dialog and then pass the clicked view to the caller's listener, which
   * tells yes from no by R.id.button_yes or R.id.button_no; the listener must be non-null.
   */
  public void showConfirmDialogYesNo(final Activity context, final String message, final View.OnClickListener listener) {
    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.dialog_confirm_yes_no);

    ((TextView) dialog.findViewById(R.id.text_view_message)).setText(message);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        switch (id) {
          case R.id.button_yes:
            dialog.dismiss();
            break;
          case R.id.button_no:
            dialog.dismiss();
            break;
        }
        listener.onClick(v);
      }
    };
    dialog.findViewById(R.id.button_yes).setOnClickListener(onClickListener);
    dialog.findViewById(R.id.button_no).setOnClickListener(onClickListener);

    dialog.show();
  }

  public void showExitDialog(Activity context, int messageResourceId, View.OnClickListener listener) {
    showExitDialog(context, context.getString(messageResourceId), listener);
  }

  /**
   * Like the confirm dialog but with a single button: button_exit dismisses and then forwards the
   * click to the listener.
   */
  public void showExitDialog(final Activity context, final String message, final View.OnClickListener listener) {
    final Dialog dialog = new Dialog(context);
    dialog.setContentView(R.layout.dialog_exit);

    ((TextView) dialog.findViewById(R.id.text_view_message)).setText(message);

    View.OnClickListener onClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        switch (id) {
          case R.id.button_exit:
            dialog.dismiss();
            break;
        }
        listener.onClick(v);
      }
    };
    dialog.findViewById(R.id.button_exit).setOnClickListener(onClickListener);

    dialog.show();
  }

  public void setTransparentBackground(View view) {
    // Alpha 220 of 255 leaves the background about 86 percent opaque; a view without a background
    // throws here.
    view.getBackground().setAlpha(220);
  }

  /**
   * Only direct children are faded, and children without a background are skipped, so views inside
   * nested layouts keep their alpha.
   */
  public void setTransparentBackgroundToChilds(ViewGroup layout) {
    for (int i = 0; i < layout.getChildCount(); i++) {
      View view = layout.getChildAt(i);
      if (view != null && view.getBackground() != null) {
        UtilService.getInstance().setTransparentBackground(view);
      }
    }
  }

  public void setTransparentBackgroundLight(View view) {
    // Alpha 100 of 255 leaves the background about 39 percent opaque.
    view.getBackground().setAlpha(100);
  }

  /**
   * Precondition: the ImageView holds a BitmapDrawable and its layout params are
   * LinearLayout.LayoutParams, because both are cast. A missing drawable or a non-bitmap drawable
   * ends in NoSuchElementException.
   */
  public void scaleImage(Activity context, ImageView image, int maxSize) throws NoSuchElementException {
    // Get bitmap from the ImageView.
    Bitmap bitmap = null;

    try {
      Drawable drawing = image.getDrawable();
      bitmap = ((BitmapDrawable) drawing).getBitmap();
    } catch (NullPointerException e) {
      throw new NoSuchElementException("No drawable on given view");
    } catch (ClassCastException e) {
      // Not a bitmap drawable: bitmap stays null and is reported below
    }

    // Get current dimensions AND the desired bounding box
    int width = 0;

    try {
      width = bitmap.getWidth();
    } catch (NullPointerException e) {
      throw new NoSuchElementException("Can't find bitmap on given view/drawable");
    }

    int height = bitmap.getHeight();
    int bounding = maxSize;

    // Determine how much to scale: the dimension requiring less scaling is
    // closer to the its side. This way the image always stays inside your
    // bounding box AND either x/y axis touches it.
    float xScale = ((float) bounding) / width;
    float yScale = ((float) bounding) / height;
    // Example: a 400x200 bitmap with maxSize 100 gives xScale 0.25 and yScale 0.5; taking the
    // smaller, 0.25, yields a 100x50 image.
    float scale = (xScale <= yScale) ? xScale : yScale;

    // Create a matrix for the scaling and add the scaling data
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);

    // Create a new bitmap and convert it to a format understood by the
    // ImageView
    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    // The scaled size is read back from the new bitmap so that the view's layout params match the
    // bitmap actually created.
    width = scaledBitmap.getWidth(); // re-use
    height = scaledBitmap.getHeight(); // re-use
    BitmapDrawable result = new BitmapDrawable(scaledBitmap);

    // Apply the scaled bitmap
    image.setImageDrawable(result);

    // Now change ImageView's dimensions to match the scaled image
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
    params.width = width;
    params.height = height;
  }

  private int dpToPx(Activity context, int value) {
    // Multiplies by the screen density and rounds, e.g. 16 at density 2.0 gives 32 pixels.
    float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
    return Math.round(value * scale);
  }

  /**
   * Sets the text only when it differs from the current text, and shakes the view unless the
   * previous text was "00", so a change away from "00" appears without animation.
   */
  public void animateAndChangeText(Activity context, final TextView textView, String text) {
    final String oldText = String.valueOf(textView.getText());
    if (!text.equals(oldText)) {
      textView.setText(text);

      if (!oldText.equals("00")) {
        textView.startAnimation(AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.shake));
      }
    }
  }

  public boolean isLatestQuestionBeforeAnswer(Activity context, Question question) {
    // True when the stored answer count for the question's category equals its number minus one,
    // e.g. question 5 after 4 answers.
    return DataService.getInstance().getTotalAnswerCount(context, question.getQuestionCategory().getCode()) == (question.getQuestionNumber() - 1);
  }

  /**
   * Walks the thresholds in order and sets the complete star image for each one reached, stopping
   * when the list has fewer stars than thresholds; stars whose threshold is not reached keep their
   * current image.
   */
  public void processStarRatings(List<ImageView> starRatings, long numberOfQuestion) {
    for (int i = 0; i < STAR_RATING_RANGE.length; i++) {
      if (numberOfQuestion >= STAR_RATING_RANGE[i]) {
        if (starRatings.size() > i) {
          starRatings.get(i).setImageResource(R.mipmap.ic_star_complete);
        } else {
          break;
        }
      }
    }
  }

  public void onRateUs(Activity context) {
    String packageName = context.getPackageName();
    Uri uri = Uri.parse(context.getString(R.string.play_store_market_app_uri_prefix) + packageName);
    Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
    // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
    // opens it in its own task.
    rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    try {
      context.startActivity(rateAppIntent);
    } catch (ActivityNotFoundException ex) {
      rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.play_store_app_url_prefix) + packageName));
      context.startActivity(rateAppIntent);
    }
    // Reached once either launch succeeds, so completion is recorded whether or not the user
    // actually rates.
    DataService.getInstance().setRateThisAppComplete(context, true);
  }

  /**
   * Same market-then-web fallback as onRateUs, aimed at the developer page and recording nothing.
   */
  public void onMoreApps(Activity context) {
    Uri uri = Uri.parse(context.getString(R.string.play_store_market_developer_uri));
    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
    moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    try {
      context.startActivity(moreAppsIntent);
    } catch (ActivityNotFoundException ex) {
      uri = Uri.parse(context.getString(R.string.play_store_developer_url));
      moreAppsIntent = new Intent(Intent.ACTION_VIEW, uri);
      context.startActivity(moreAppsIntent);
    }
  }

  /**
   * Shares the app name as subject and the share message plus the web store link as text through a
   * chooser; any exception is swallowed, so a failure shows nothing to the user.
   */
  public void onShareApp(Activity context) {
    try {
      String packageName = context.getPackageName();
      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setType("text/plain");
      sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
      sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_msg) + context.getString(R.string.play_store_app_url_prefix) + packageName);
      context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_app_open_with_msg)));
    } catch (Exception e) {
    }
  }
}
