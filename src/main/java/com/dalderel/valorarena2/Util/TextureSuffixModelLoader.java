package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.model.data.ModelData;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMaterial;
import com.badlogic.gdx.graphics.g3d.model.data.ModelTexture;
import com.badlogic.gdx.utils.BaseJsonReader;
import com.dalderel.valorarena2.ValorArenaGame;

/**
 * G3D loader that may point each material texture at a suffixed variant file. Variants are
 * considered only when useSmallTextures is set, or on WebGL or Desktop.
 */
public final class TextureSuffixModelLoader extends G3dModelLoader {

	public TextureSuffixModelLoader (BaseJsonReader json, FileHandleResolver resolver) {
		super(json,resolver);
	}

	@Override
	public final ModelData loadModelData (FileHandle modelFile) {
		ModelData modelData = super.parseModel(modelFile);
		if(ValorArenaGame.useSmallTextures || Gdx.app.getType() == Application.ApplicationType.WebGL || Gdx.app.getType() == Application.ApplicationType.Desktop) {
			applyTextureVariants(modelData);
		}
		return modelData;
	}

	@Override
	public final ModelData loadModelData (FileHandle modelFile, ModelLoader.ModelParameters parameters) {
		// parameters is not used, so both overloads behave the same.
		ModelData modelData = super.parseModel(modelFile);
		if(ValorArenaGame.useSmallTextures || Gdx.app.getType() == Application.ApplicationType.WebGL || Gdx.app.getType() == Application.ApplicationType.Desktop) {
			applyTextureVariants(modelData);
		}
		return modelData;
	}

	/**
	 * Per texture, the order is: "_large" when useSmallTextures is false, otherwise "_small" when
	 * it is true, otherwise "_pot" on WebGL. A candidate is taken only when exists() on its file handle
	 * returns true. The suffix goes after the full name plus the last three characters, e.g.
	 * "hero.png" becomes "hero.png_large.png". A name shorter than three characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private static void applyTextureVariants(ModelData modelData) {
		if (modelData.materials != null) {
			for (ModelMaterial mat : modelData.materials) {
				if (mat.textures != null) {
					for (ModelTexture tex : mat.textures) {
						if (Gdx.files.internal(tex.fileName + "_large." + tex.fileName.substring(tex.fileName.length() - 3)).exists() && !ValorArenaGame.useSmallTextures) {
							tex.fileName = tex.fileName + "_large." + tex.fileName.substring(tex.fileName.length() - 3);

						} else {
							if (Gdx.files.internal(tex.fileName + "_small." + tex.fileName.substring(tex.fileName.length() - 3)).exists() && ValorArenaGame.useSmallTextures) {
								tex.fileName = tex.fileName + "_small." + tex.fileName.substring(tex.fileName.length() - 3);
							} else if (Gdx.files.internal(tex.fileName + "_pot." + tex.fileName.substring(tex.fileName.length() - 3)).exists()
									&& Gdx.app.getType() == Application.ApplicationType.WebGL) {
								tex.fileName = tex.fileName + "_pot." + tex.fileName.substring(tex.fileName.length() - 3);
							}
						}
					}
				}
			}
		}
	}
}
