/*
 * Serializable base type for the screen models that controllers such as AppController hold.
 */
package com.d2r.visual.quiz.activity.model;

import java.io.Serializable;

public abstract class AppModel implements Serializable {
}
