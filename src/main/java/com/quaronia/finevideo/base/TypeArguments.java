/*
 * Used by BaseVBActivity and BaseVBFragment, which pass their own runtime class. Both public
 * methods rely on find for the lookup, and any reflection failure surfaces as
 * IllegalStateException.
 */
package com.quaronia.finevideo.base;

import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the binding and view-model classes from a page's type arguments: the binding is inflated through
 * the generated class's static inflate(LayoutInflater), the view model comes from a ViewModelProvider.
 */
public final class TypeArguments {

    private TypeArguments() {
    }

    @SuppressWarnings("unchecked")
    static <T> Class<T> find(Class<?> owner, Class<T> bound) {
        // Walks from the runtime class up through its superclasses, and the first class whose
        // generic superclass carries a matching argument wins. For HomePage extends
        // BaseVBActivity<HomeBinding, HomeModel>, bound ViewBinding yields HomeBinding and bound
        // ViewModel yields HomeModel.
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                // Type variables and parameterized arguments are not Class objects and are
                // skipped.
                if (argument instanceof Class && bound.isAssignableFrom((Class<?>) argument)) return (Class<T>) argument;
            }
        }
        throw new IllegalStateException(owner.getName() + " names no " + bound.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public static <VB extends ViewBinding> VB inflate(Class<?> owner, LayoutInflater inflater) {
        try {
            // The method is static, so it is invoked with a null receiver.
            return (VB) find(owner, ViewBinding.class).getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <VM extends ViewModel> VM viewModel(ViewModelStoreOwner store, Class<?> owner) {
        Class<ViewModel> cls = find(owner, ViewModel.class);
        // A concrete class is created by the provider's default factory and kept in the store.
        if (!Modifier.isAbstract(cls.getModifiers())) return (VM) new ViewModelProvider(store).get(cls);
        return (VM) new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new ViewModel() {
                };
            }
        }).get(cls);
    }
}
