/*
 * Acts as a ViewModelProvider.Factory that builds any ViewModel through reflection, passing the
 * Application from ViewUtils and one shared model instance to a public constructor that takes the
 * Application and the model's runtime class.
 */
package cn.alnora.basicres.mvvm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.core.basicres.util.ViewUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ViewModelFactory<M extends BaseModel> implements ViewModelProvider.Factory {

    private Application application;
    private M model;

    public ViewModelFactory(M model) {
        application = (Application) ViewUtils.getAppContext();
        this.model = model;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // getConstructor needs an exact public match. For example, if model is a FooModel, the
            // ViewModel must declare a public (Application, FooModel) constructor; one declared
            // with BaseModel is not found.
            Constructor<T> constructor = modelClass.getConstructor(Application.class, model.getClass());
            return constructor.newInstance(application, model);
        } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // Every reflection failure, including an exception thrown inside the constructor, is
            // rethrown unchecked with the class named.
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }
}
