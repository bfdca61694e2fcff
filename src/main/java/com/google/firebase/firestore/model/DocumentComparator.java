/*
 * Singleton Comparator for Document values; it hands each comparison to a static method on
 * Document, where the ordering is defined.
 */
package com.google.firebase.firestore.model;

import java.util.Comparator;

final class DocumentComparator implements Comparator<Document> {

  private static final DocumentComparator INSTANCE = new DocumentComparator();

  private DocumentComparator() {}

  public static Comparator getInstance() {
    return INSTANCE;
  }

  @Override
  public int compare(Document left, Document right) {
    return Document._lambda$static$0(left, right);
  }
}
