/*
 * Empty class that holds no state and whose only constructor does nothing.
 */
package com.calrara.driver.photoview;

public class PhotoView{

  public PhotoView() {
  }
}
