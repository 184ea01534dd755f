package app.ui.sprite;

import app.game.core.engine.AppCore;
import app.game.core.engine.ui.GameCanvas;

public class GameApp extends AppCore{

	public GameApp ()
	{
		// Registers this game's id and code with AppCore.
		super.setGameId("0670B8C5");

		gameCode = "AC";
	}

	@Override
	public GameCanvas createScreen() {
		// Each call builds a new MazeGame screen.
		return new MazeGame(this);
	}

	@Override
	public String getVersion() {
		return "1.11";
	}

}
