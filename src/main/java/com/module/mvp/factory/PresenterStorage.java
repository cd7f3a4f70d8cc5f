package com.module.mvp.factory;

import java.util.HashMap;

import app.mvp.core.presenter.Presenter;

/**
 * Keeps every live presenter under an id, so a view recreated after a configuration change finds
 * the presenter its saved state names.
 */
public enum PresenterStorage {

    INSTANCE;

    private final HashMap<String, Presenter> idToPresenter = new HashMap<>();
    private final HashMap<Presenter, String> presenterToId = new HashMap<>();

    public void add(Presenter presenter) {
        String id = presenter.getClass().getSimpleName() + "/" + System.nanoTime() + "/" + (int) (Math.random() * Integer.MAX_VALUE);
        idToPresenter.put(id, presenter);
        presenterToId.put(presenter, id);
    }

    public Presenter getPresenter(String id) {
        return id == null ? null : idToPresenter.get(id);
    }

    public String getId(Presenter presenter) {
        return presenterToId.get(presenter);
    }

    public void remove(Presenter presenter) {
        idToPresenter.remove(presenterToId.remove(presenter));
    }
}
