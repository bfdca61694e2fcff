/*
 * Singleton Comparator that orders DocumentKey values by their own compareTo, so key order can be
 * passed wherever a Comparator is needed.
 */
package com.google.firebase.firestore.model;

import java.util.Comparator;

final class DocumentKeyComparator implements Comparator<DocumentKey> {

  private static final DocumentKeyComparator INSTANCE = new DocumentKeyComparator();

  private DocumentKeyComparator() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(DocumentKey left, DocumentKey right) {
    return left.compareTo(right);
  }
}
