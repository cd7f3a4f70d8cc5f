// Stand-in for the face / liveness SDK's BodyCheckBaseInterface (a liveness-check manager; the project's
// BodyCheckManager implements it and overrides nothing).
package com.facefr.server.out;

public interface BodyCheckBaseInterface {
}
