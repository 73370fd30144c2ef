/*
 * Holds a singleton plus a set of two qualified names, kotlin.internal.NoInfer and
 * kotlin.internal.Exact. The set is built once when the class loads, and the getter returns that
 * same set.
 */
package functions;

import collections.SetUtils;

import names.QualifiedName;

import java.util.Set;

public final class TypeQualifiers {
   public static final TypeQualifiers INSTANCE = new TypeQualifiers();
   public static final Set annotationClasses = SetUtils.setOf(new QualifiedName[]{new QualifiedName("kotlin.internal.NoInfer"), new QualifiedName("kotlin.internal.Exact")});

   public final Set getAnnotationClasses() {
      return annotationClasses;
   }
}
