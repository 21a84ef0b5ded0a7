/*
 * Model instance with a kind tag that keeps position, Euler angles and scale as fields and
 * rebuilds its transform whenever a setter changes one. Picking goes through an optional
 * intersector, gated by pickable, and node parts and materials can be switched per instance.
 * Subclasses override the turn hooks and handleKeys, which by default do nothing or move the model
 * with the arrow keys when allowed.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.dalderel.valorarena2.ValorArenaGame;

public class SceneModel extends ModelInstance implements Disposable {
	/**
	 * One static scratch box reused by every instance; its content is valid only right after a
	 * calculateBoundingBox call.
	 */
	protected static final BoundingBox sharedBounds = new BoundingBox();
	public float rotX, rotY, rotZ;
	public final int kind;
	public RayIntersectable intersector;
	public final Vector3 center = new Vector3();
	public Quaternion rotation = new Quaternion();
	public Vector3 position = new Vector3();
	public Vector3 scale = new Vector3(1,1,1);
	public boolean pickable = false;
	public boolean highlighted = false;
	public boolean dirty = true;
	private boolean canMove = false;

	public SceneModel(Model model, int kind, boolean calculateBounds) {
		super(model);
		this.kind = kind;
		if(calculateBounds) {
			// position receives the bounds center and center receives the bounds dimensions.
			calculateBoundingBox(sharedBounds);
			sharedBounds.getCenter(position);
			sharedBounds.getDimensions(center);
		}
	}
	public SceneModel(Model model, int kind) {
		this(model, kind, true);
	}

	public final Vector3 getPosition() {
		return this.position;
	}

	public final void updateTransform() {
		// rotY is passed as yaw, rotX as pitch and rotZ as roll.
		rotation.setEulerAngles(rotY, rotX, rotZ);
		transform.set(position, rotation, scale);
		// Node transforms and the dimensions in center are refreshed after every change, so each
		// setter call costs a full rebuild.
		calculateTransforms();
		calculateBoundingBox(sharedBounds);
		sharedBounds.getDimensions(center);
	}
	public final void setPosition(float x, float y, float z) {
		position.set(x, y, z);
		updateTransform();
	}
	public final void setScale(float x, float y, float z) {
		scale.set(x, y, z);
		updateTransform();
	}
	public final void setRotation(float x, float y, float z) {
		rotX = x;rotY = y;rotZ = z;
		updateTransform();
	}
	public void handleKeys(final float delta) {
		// Moves at 100 units or degrees per second, so a delta of 0.016 gives 1.6; holding left
		// shift turns left and right into changes of rotY.
		if(!ValorArenaGame.highDensity || !canMove || ValorArenaGame.screenLayout != 0) return;

		if(!Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
			if(Gdx.input.isKeyPressed(Input.Keys.UP))
				setPosition(position.x, position.y, position.z - delta * 100.0f);

			if(Gdx.input.isKeyPressed(Input.Keys.LEFT))
				setPosition(position.x - delta * 100.0f, position.y, position.z);

			if(Gdx.input.isKeyPressed(Input.Keys.DOWN))
				setPosition(position.x, position.y, position.z + delta * 100.0f);

			if(Gdx.input.isKeyPressed(Input.Keys.RIGHT))
				setPosition(position.x + delta * 100.0f, position.y, position.z);
		} else {
			if(Gdx.input.isKeyPressed(Input.Keys.LEFT))
				setRotation(rotX, rotY - delta * 100.0f, rotZ);

			if(Gdx.input.isKeyPressed(Input.Keys.RIGHT))
				setRotation(rotX, rotY + delta * 100.0f, rotZ);
		}

	}
	/**
	 * Returns the intersector's squared distance, or -1 when no intersector is set or the model is
	 * not pickable.
	 */
	public final float rayDistance(final Ray ray) {
		if (intersector != null && pickable) {
			return intersector.intersect(transform, ray);
		}
		return -1;
	}
	protected final void setPartEnabled(String id, boolean enabled) {
		// The node is looked up recursively and every part under it is switched; dirty is then set
		// so callers can tell the visible parts changed.
		for(NodePart part : getNode(id, true).parts) {
			part.enabled = enabled;
		}
		dirty = true;
	}
	public final void applyMaterial(final boolean enableSpecular, final boolean enableTransparency) {
		applyMaterialFlags(enableSpecular, enableTransparency, true, GL20.GL_BACK);
	}
	public final void applyMaterialAlpha(final boolean enableSpecular, final boolean enableAlphaTest) {
		applyMaterialFlags(enableSpecular, true, enableAlphaTest, GL20.GL_BACK);
	}
	/**
	 * Existing blending is always removed first, so transparency off leaves no blending; the 0.5
	 * alpha test is added only together with transparency, and culling always uses face.
	 */
	public final void applyMaterialFlags(final boolean enableSpecular, final boolean enableTransparency, final boolean enableAlphaTest, final int face) {
		ColorAttribute specular;
		BlendingAttribute blend;
		FloatAttribute alphaTest;
		IntAttribute culling;
		for (Material mat : materials) {
			mat.remove(BlendingAttribute.Type);
			if(enableSpecular) {
				specular = ColorAttribute.createSpecular(1f, 1f, 1f, 1f);
				mat.set(specular);
			}
			if(enableTransparency) {
				blend = new BlendingAttribute(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
				mat.set(blend);
				if(enableAlphaTest) {
					alphaTest = FloatAttribute.createAlphaTest(0.5f);
					mat.set(alphaTest);
				}
			}
			culling = IntAttribute.createCullFace(face);
			mat.set(culling);
		}
	}
	public void onTurnStart(int managerPos, int turnNum) {}
	public void onTurnEnd(int managerPos, int turnNum) {}
	public void onUpdate(int managerPos, int turnNum) {}
	@Override
	public void dispose () {}
}
