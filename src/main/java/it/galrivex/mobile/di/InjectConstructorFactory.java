/*
 * Builds one class's instance for a Toothpick scope by reflection. createInstance picks the
 * constructor and fills each parameter through resolve, then calls the constructor. It then passes
 * the new object to injectMembers, which sets the fields through the same resolve. The static
 * helpers keep no state, so injectMembers works on any object and scope. The only per-factory
 * state is the target class that each subclass hands to the constructor.
 */
package it.galrivex.mobile.di;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Qualifier;
import javax.inject.Singleton;

import toothpick.Factory;
import toothpick.Lazy;
import toothpick.Scope;

/**
 * What Toothpick's annotation processor would generate as {@code X__Factory} for a class X with an
 * {@code @Inject} constructor, done by reflection, since the build runs no annotation processor:
 * each argument comes from the scope by its type and by the name its qualifier gives (as the
 * modules name their bindings), then the {@code @Inject} fields are set the same way. An
 * {@code X__Factory} class only names X.
 */
public class InjectConstructorFactory<T> implements Factory<T> {

    /**
     * The class to build. hasSingletonAnnotation reads its annotations as well.
     */
    private final Class<T> type;

    protected InjectConstructorFactory(Class<T> type) {
        this.type = type;
    }

    @Override
    public T createInstance(Scope scope) {
        // Types and annotations come from the same constructor, so index i in both arrays is the
        // same parameter. Generic types keep the type argument of Provider<X> and Lazy<X> for
        // resolve.
        Constructor<?> constructor = injectConstructor();
        Type[] types = constructor.getGenericParameterTypes();
        Annotation[][] annotations = constructor.getParameterAnnotations();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            arguments[i] = resolve(scope, types[i], annotations[i]);
        }
        try {
            // Needed for private or package-private constructors. A constructor that throws
            // surfaces as InvocationTargetException, which is wrapped below in
            // IllegalStateException with the class name.
            constructor.setAccessible(true);
            T instance = type.cast(constructor.newInstance(arguments));
            // Fields are set only after the constructor returns, so the constructor cannot read
            // injected fields.
            injectMembers(instance, scope);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    private Constructor<?> injectConstructor() {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (constructor.isAnnotationPresent(Inject.class)) {
                return constructor;
            }
        }
        try {
            return type.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(type.getName() + " has no @Inject constructor", e);
        }
    }

    /**
     * Sets the {@code @Inject} fields of the object's class and of its superclasses.
     */
    public static void injectMembers(Object target, Scope scope) {
        // Walks from the runtime class up to, but not including, Object. Inherited @Inject fields
        // are set too, with the subclass's fields first.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped even when marked @Inject.
                if (field.isAnnotationPresent(Inject.class) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        field.set(target, resolve(scope, field.getGenericType(), field.getAnnotations()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Cannot inject " + field, e);
                    }
                }
            }
        }
    }

    private static Object resolve(Scope scope, Type type, Annotation[] annotations) {
        // Null means an unqualified binding. If several qualifiers are present, the last one read
        // wins. @Named gives its value; any other @Qualifier gives its type's canonical name, so a
        // qualifier Q in package p gives "p.Q".
        String name = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Named) {
                name = ((Named) annotation).value();
            } else if (annotation.annotationType().isAnnotationPresent(Qualifier.class)) {
                name = annotation.annotationType().getCanonicalName();
            }
        }
        Class<?> raw = rawType(type);
        // For Provider<X> or Lazy<X>, the scope hands back a provider or lazy of X under the same
        // name, so X is not built here. For example, Lazy<Foo> becomes scope.getLazy(Foo.class,
        // name).
        if (raw == Provider.class || raw == Lazy.class) {
            Class<?> provided = rawType(((ParameterizedType) type).getActualTypeArguments()[0]);
            return raw == Provider.class ? scope.getProvider(provided, name) : scope.getLazy(provided, name);
        }
        return scope.getInstance(raw, name);
    }

    /**
     * Drops type arguments: List<String> gives List.class, and a plain class comes back unchanged.
     */
    private static Class<?> rawType(Type type) {
        return type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
    }

    /**
     * Returns the scope passed in unchanged. The scope and releasable flags below are fixed false;
     * only hasSingletonAnnotation depends on the class.
     */
    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return type.isAnnotationPresent(Singleton.class);
    }

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }
}
