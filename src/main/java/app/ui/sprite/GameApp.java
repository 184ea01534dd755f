package app.ui.sprite;

import app.ui.GameBase;
import app.ui.GameCanvas;

public class GameApp extends GameBase{

	public GameApp ()
	{
		// Registers this game's id and code with GameBase.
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
