/*
 * Empty abstract base type whose subclasses inherit Serializable and nothing else.
 */
package com.d2r.visual.quiz.bean;

import java.io.Serializable;

public abstract class AppBean implements Serializable {

}
