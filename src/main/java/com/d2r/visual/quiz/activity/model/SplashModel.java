/*
 * Empty model; the splash controller keeps no model state of its own.
 */
package com.d2r.visual.quiz.activity.model;

public class SplashModel extends AppModel {
}
