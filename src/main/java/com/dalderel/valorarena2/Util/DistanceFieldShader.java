/*
 * Compiles the distance-field shader from two internal files and throws a RuntimeException
 * carrying the compile log if compilation fails.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class DistanceFieldShader extends ShaderProgram {
    public DistanceFieldShader() {
        super(
                Gdx.files.internal("data/shaders/distancefield.vert.txt"),
                Gdx.files.internal("data/shaders/distancefield.frag.txt")
        );
        if (!isCompiled()) throw new RuntimeException("Shader compilation failed:\n" + getLog());
    }
}
